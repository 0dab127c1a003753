package com.baidu.bdgame.sdk.obf;

import org.json.JSONObject;

public class JsonUtil {
    /** the string under key, or null when there is none */
    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
