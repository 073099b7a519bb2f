package app.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The one setting that moves every app server address: when the Java system property "who.server"
 * holds a base such as "https://127.0.0.1:18443", each server URL keeps its path and takes that
 * scheme, host and port instead of its own. Only the app's own hosts (the ".example" names and
 * bare IP addresses) move; outside sites stay. Unset, every URL stays as written.
 */
public abstract class ServerHost {
	public static final String PROPERTY = "who.server";
	public static final String POST_KEY_PROPERTY = "who.postKey";

	/** The key PublicAdClient gives AesCipher: the setting "who.postKey", else the source's literal. */
	public static String postKey() {
		return System.getProperty(POST_KEY_PROPERTY, "POST_KEY_PLACEHOLDER");
	}

	public static String at(String url) {
		final String base = System.getProperty(PROPERTY);
		if (base == null || base.length() == 0 || url == null) {
			return url;
		}
		final int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		final int pathStart = url.indexOf('/', hostStart + 3);
		String host = url.substring(hostStart + 3, pathStart < 0 ? url.length() : pathStart);
		if (host.indexOf(':') >= 0) {
			host = host.substring(0, host.indexOf(':'));
		}
		if (!host.endsWith(".example") && !host.matches("[0-9.]+")) {
			return url;
		}
		final String root = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
		return pathStart < 0 ? root : root + url.substring(pathStart);
	}

	/**
	 * Applies at() to every static, non-final String field of holder and to every String value of
	 * its static maps. Called at the end of the static blocks that fill the URL holders.
	 */
	@SuppressWarnings("unchecked")
	public static void rebase(Class<?> holder) {
		if (System.getProperty(PROPERTY) == null) {
			return;
		}
		for (Field field : holder.getDeclaredFields()) {
			final int mod = field.getModifiers();
			if (!Modifier.isStatic(mod)) {
				continue;
			}
			try {
				field.setAccessible(true);
				final Object value = field.get(null);
				if (value instanceof String && !Modifier.isFinal(mod)) {
					field.set(null, at((String) value));
				} else if (value instanceof Map) {
					for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
						if (entry.getValue() instanceof String) {
							entry.setValue(at((String) entry.getValue()));
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
