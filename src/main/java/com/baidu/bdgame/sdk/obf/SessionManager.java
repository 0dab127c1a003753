/*
 * Process-wide holder of the current AccountSession, created eagerly. The session starts null, and
 * BaseRequest.send fills it after a successful answer.
 */
package com.baidu.bdgame.sdk.obf;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    public static SessionManager getInstance() { return instance; }
    public AccountSession getCurrentSession() { return currentSession; }
    public void setCurrentSession(AccountSession session) { currentSession = session; }
    private AccountSession currentSession;
}
