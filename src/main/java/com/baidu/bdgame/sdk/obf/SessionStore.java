/*
 * Writes an AuthToken's type, value and secret under fixed keys in a private preferences file.
 * commit writes synchronously, so a read right after sees the values.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

public class SessionStore {
    public static final String NAME = "bdgame_session";

    public static void saveAuthToken(Context context, AuthToken token) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putInt("token_type", token.getType())
                .putString("token_value", token.getValue())
                .putString("token_secret", token.getSecret())
                .commit();
    }
}
