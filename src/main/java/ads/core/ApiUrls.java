package ads.core;

import app.config.ServerHost;

public abstract class ApiUrls {

  public static String customUrl = "";

  public static String getServerUrl() {
    // Dev builds use customUrl as set at runtime. Test has its own server, and every other type
    // uses the real one.
    switch (BuildInfo.buildType) {
      case "real":
        return "https://nam.veta.naver.com/";
      case "test":
        return "https://beta-nam.veta.naver.com/";
      case "dev":
        return customUrl;
      default:
        return "https://nam.veta.naver.com/";
    }
  }

  /**
   * The GFP ad server (ad call gfp/v1, initialization is/v2): the app's one server setting
   * ("who.server", the replacement server) when it is given, else the server above.
   */
  public static String getGfpServerUrl() {
    String base = System.getProperty(ServerHost.PROPERTY);
    return base == null || base.isEmpty() ? getServerUrl() : base;
  }
}
