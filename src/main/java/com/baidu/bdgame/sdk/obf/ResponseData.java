/*
 * Holds the parsed results of a bind answer as plain fields: account name and id, token type, and
 * an alert. The bind test reads it from result.second after a successful send.
 */
package com.baidu.bdgame.sdk.obf;

public class ResponseData {
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public int getTokenType() { return tokenType; }
    public void setTokenType(int tokenType) { this.tokenType = tokenType; }
    public AlertMessage getAlertMessage() { return alertMessage; }
    public void setAlertMessage(AlertMessage alertMessage) { this.alertMessage = alertMessage; }
    private String accountName;
    private String accountId;
    private int tokenType;
    private AlertMessage alertMessage;
}
