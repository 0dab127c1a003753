package com.baidu.bdgame.sdk.obf;

/** string resources holding server URLs */
public class ConfigKeys {
    public static final String ACCOUNT_SERVER = "account_server";
}
