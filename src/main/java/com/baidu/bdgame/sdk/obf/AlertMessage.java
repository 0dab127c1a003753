/*
 * Holds an alert's title and body as plain settable fields; ResponseData carries one of these.
 */
package com.baidu.bdgame.sdk.obf;

public class AlertMessage {
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    private String title;
    private String body;
}
