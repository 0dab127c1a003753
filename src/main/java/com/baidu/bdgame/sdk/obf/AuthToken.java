/*
 * Holds a token's type, value and secret as plain fields; AccountSession reads the value as its
 * account id, and SessionStore saves all three to preferences.
 */
package com.baidu.bdgame.sdk.obf;

public class AuthToken {
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }
    private int type;
    private String value;
    private String secret;
}
