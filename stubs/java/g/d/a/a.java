// Stand-in for the emulator detector the reward SDK calls under the obfuscated name g.d.a.a (its
// library could not be identified). b() reads the server's detection settings (JSON arrays
// "files", "qemuDrivers", "packageNames", "systemProperties" — all optional) and reports for each
// entry whether this device has it, as {"detectFiles":{...}, "detectQemuDrivers":{...},
// "detectPackageNames":{...}, "detectSystemProperties":{...}}, with the settings' "version".
package g.d.a;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class a {
    private a() {
    }

    public static void b(Context context, String rawValue, Function2<String, String, Unit> callback) throws JSONException {
        JSONObject settings = rawValue == null || rawValue.isEmpty() ? new JSONObject() : new JSONObject(rawValue);
        JSONObject info = new JSONObject();
        info.put("detectFiles", check(settings.optJSONArray("files"), name -> new File(name).exists()));
        info.put("detectQemuDrivers", check(settings.optJSONArray("qemuDrivers"), a::hasDriver));
        info.put("detectPackageNames", check(settings.optJSONArray("packageNames"), name -> isInstalled(context, name)));
        info.put("detectSystemProperties", check(settings.optJSONArray("systemProperties"), name -> !property(name).isEmpty()));
        callback.invoke(settings.optString("version", ""), info.toString());
    }

    private interface Probe {
        boolean test(String name);
    }

    private static JSONObject check(JSONArray names, Probe probe) throws JSONException {
        JSONObject result = new JSONObject();
        if (names == null) return result;
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i, "");
            if (!name.isEmpty()) result.put(name, probe.test(name));
        }
        return result;
    }

    private static boolean hasDriver(String name) {
        for (String path : new String[]{"/proc/tty/drivers", "/proc/cpuinfo"}) {
            File file = new File(path);
            if (!file.canRead()) continue;
            try {
                String text = new String(java.nio.file.Files.readAllBytes(file.toPath()));
                if (text.contains(name)) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String property(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
