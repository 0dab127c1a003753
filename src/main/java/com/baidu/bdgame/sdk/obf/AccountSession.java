package com.baidu.bdgame.sdk.obf;

/** The signed-in account: its user name and its token, whose value is the account id. */
public class AccountSession {
    public String getAccountName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAccountId() { return null == authToken ? null : authToken.getValue(); }
    public AuthToken getAuthToken() { return authToken; }
    public void setAuthToken(AuthToken authToken) { this.authToken = authToken; }
    private String userName;
    private AuthToken authToken;
}
