package ads.core;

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
}
