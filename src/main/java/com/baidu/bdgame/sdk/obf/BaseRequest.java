/*
 * Sends one command to an account server as a JSON POST and reads back a JSON answer. The work
 * runs on the calling thread, which blocks until the reply arrives. Subclasses supply the body
 * through buildRequestBody, may check a successful answer in validateLogin, and consume it in
 * onResult. send calls these in that order, and calls the two hooks only when ResultCode is 0. The
 * shared state is the process-wide SessionManager session: send creates an empty one before
 * validation if none exists, then passes it to both hooks. Call setCommandId and setMode before
 * send, since both fields default to 0.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

import com.bridetra.platform.util.ResourceUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** A JSON POST of a command to the server that a setting names; the answer has ResultCode, ResultMsg and fields. */
public abstract class BaseRequest {
    /** no answer, or one that does not validate */
    public static final int CODE_FAILED = -1;

    public BaseRequest(Context context, String serverKey, RequestContext requestContext) {
        this.context = context;
        this.serverKey = serverKey;
        this.requestContext = requestContext;
    }

    public void setCommandId(short commandId) {
        this.commandId = commandId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected Context getContext() {
        return context;
    }

    /** Returns the result code (0: success); result gets the message and the data. */
    public int send(ResultPair<String, Object> result) {
        try {
            JSONObject request = new JSONObject();
            request.put("CommandID", commandId);
            request.put("Mode", mode);
            request.put("Body", buildRequestBody(requestContext));
            // The URL is the string resource named by serverKey. An unknown name gives id 0, so
            // getString throws, and send reports CODE_FAILED with that exception's text.
            HttpPost post = new HttpPost(context.getString(ResourceUtil.getStringId(context, serverKey)));
            post.setEntity(new StringEntity(request.toString(), "UTF-8"));
            HttpResponse httpResponse = new DefaultHttpClient().execute(post);
            JSONObject responseBody = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
            // A body without ResultCode counts as CODE_FAILED. Any other non-zero code, such as
            // 1001, is returned as is, without either hook running and with result.second left
            // untouched.
            int code = responseBody.optInt("ResultCode", CODE_FAILED);
            result.first = JsonUtil.getString(responseBody, "ResultMsg");
            if (code == 0) {
                SessionManager manager = SessionManager.getInstance();
                // The session is created even when validation then fails, so after any code-0
                // answer a session exists, possibly with no name.
                if (null == manager.getCurrentSession()) {
                    manager.setCurrentSession(new AccountSession());
                }
                AccountSession session = manager.getCurrentSession();
                ResultPair<Boolean, String> valid = validateLogin(session, responseBody);
                // A rejection replaces ResultMsg with its own message and skips onResult.
                if (!valid.first) {
                    result.first = valid.second;
                    return CODE_FAILED;
                }
                onResult(requestContext, code, result, session, responseBody);
            }
            return code;
        } catch (Exception e) {
            result.first = e.toString();
            return CODE_FAILED;
        }
    }

    protected ResultPair<Boolean, String> validateLogin(AccountSession session, JSONObject responseBody) {
        return new ResultPair<Boolean, String>(true, null);
    }

    protected void onResult(RequestContext requestContext, int code, ResultPair<String, Object> resultPair, Object source
            , JSONObject responseBody) {
    }

    protected abstract JSONObject buildRequestBody(RequestContext requestContext) throws JSONException;

    /**
     * The text names the missing field, so the caller can tell which key the answer lacked.
     */
    protected String missingFieldMessage(String field) {
        return "服务器应答缺少字段: " + field;
    }

    private final Context context;

    private final String serverKey;

    private final RequestContext requestContext;

    private short commandId;

    private int mode;
}
