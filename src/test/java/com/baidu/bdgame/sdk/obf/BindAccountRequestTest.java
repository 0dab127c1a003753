/*
 * Robolectric tests of BindAccountRequest.send against a local AccountServer, on the port taken
 * from the account_server resource. Each test starts with no session, because SessionManager is a
 * process-wide singleton and a session from one test would leak into the next. assertBound checks
 * the shared outcome of a successful bind: the session, the ResponseData in result.second, and the
 * token value saved by SessionStore.
 */
package com.baidu.bdgame.sdk.obf;

import static org.junit.Assert.*;

import android.content.*;

import com.fenvitra.qwmx.baidu.R;
import com.sun.net.httpserver.HttpServer;

import java.net.*;

import accountserver.AccountServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BindAccountRequestTest {

    private Context context;
    private int port;
    private HttpServer server;
    /**
     * Each send fills this pair. JUnit makes a new test instance per test method, so it never
     * carries over between tests.
     */
    private final ResultPair<String, Object> result = new ResultPair<String, Object>(null, null);

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SessionManager.getInstance().setCurrentSession(null);
        port = URI.create(context.getString(R.string.account_server)).getPort();
        server = AccountServer.start(port);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void assertBound(String userName) {
        AccountSession session = SessionManager.getInstance().getCurrentSession();
        ResponseData data = (ResponseData) result.second;
        assertEquals(userName, session.getAccountName());
        assertEquals(0, session.getAuthToken().getType());
        assertEquals(userName, data.getAccountName());
        assertEquals(session.getAccountId(), data.getAccountId());
        assertEquals(0, data.getTokenType());
        assertEquals("绑定成功", data.getAlertMessage().getTitle());
        assertTrue(data.getAlertMessage().getBody().contains(userName));
        SharedPreferences saved = context.getSharedPreferences(SessionStore.NAME, Context.MODE_PRIVATE);
        // The saved value equals the session's account id, since that id is the token's value.
        assertEquals(session.getAccountId(), saved.getString("token_value", null));
    }

    @Test
    public void bindAccount() {
        assertEquals(0, BindAccountRequest.create(context, "at", "alice", "1234", "pw").send(result));
        assertBound("alice");
    }

    @Test
    public void bindAccountWithSession() {
        AccountSession session = new AccountSession();
        SessionManager.getInstance().setCurrentSession(session);
        assertEquals(0, BindAccountRequest.createWithSession(context, "at", "bob", "1234", "pw").send(result));
        // The existing session is filled in place, not replaced.
        assertSame(session, SessionManager.getInstance().getCurrentSession());
        assertBound("bob");
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        // Code 1001 passes through send unchanged: non-zero codes skip validation and onResult, so
        // result.second stays null.
        assertEquals(1001, BindAccountRequest.create(context, "at", "alice", "1234", "").send(result));
        assertEquals("用户名或密码不能为空", result.first);
        assertNull(result.second);

        server.stop(0);
        // The server is reopened on the same port because the request URL comes from the resource.
        // This one answers code 0 but leaves out AccountID.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/account", exchange -> {
            byte[] out = "{\"ResultCode\":0,\"AutoLoginSign\":\"s\"}".getBytes();
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        assertEquals(BaseRequest.CODE_FAILED, BindAccountRequest.create(context, "at", "carol", "1234", "pw").send(result));
        assertTrue(result.first.contains("AccountID"));
        assertNull(result.second);
        // A session exists because send creates one for any code-0 answer before validation, and
        // validation then rejects it while it is still unnamed.
        assertNull(SessionManager.getInstance().getCurrentSession().getAccountName());
    }
}
