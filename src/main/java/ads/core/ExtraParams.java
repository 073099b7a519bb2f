/*
 * Serializable holder of extra string parameters. ExtraParamsBuilder starts with an empty HashMap
 * and keeps only entries whose key and value both pass UrlCodec.isNotBlank. ExtraParams exposes
 * that map and its JSON form.
 */
package ads.core;

import app.util.UrlCodec;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExtraParams implements Serializable {

    public static final class ExtraParamsData implements Serializable {
        public Map map;

        public ExtraParamsData() {
        }

        public static Map getMapOf(ExtraParamsData data) {
            return data.map;
        }

        /**
         * Returns the map it was given, which lets the builder assign and use the map in one step.
         */
        public static Map setMapOf(ExtraParamsData data, Map map) {
            data.map = map;
            return map;
        }
    }


    public ExtraParamsData data;

    public ExtraParams(ExtraParamsData data) {
        this.data = data;
    }

    public Map getMap() {
        return ExtraParamsData.getMapOf(data);
    }

    /**
     * Any exception thrown while building the JSON produces an empty string instead of
     * propagating.
     */
    public String toJsonString() {
        try {
            return new JSONObject(ExtraParamsData.getMapOf(data)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static final class ExtraParamsBuilder {
        public ExtraParamsData data;

        public ExtraParamsBuilder() {
            data = new ExtraParamsData();
            Map map = new HashMap();
            // build hands over this same data object without copying, so puts made after build
            // still appear in the built ExtraParams.
            ExtraParamsData.setMapOf(data, map);
        }

        public ExtraParamsBuilder put(String key, String value) {
            // A blank key or value is dropped silently rather than rejected, and the builder is
            // returned either way.
            if (UrlCodec.isNotBlank(key) && UrlCodec.isNotBlank(value)) {
                ExtraParamsData.getMapOf(data).put(key, value);
            }
            return this;
        }

        public ExtraParams build() {
            return new ExtraParams(data);
        }
    }
}
