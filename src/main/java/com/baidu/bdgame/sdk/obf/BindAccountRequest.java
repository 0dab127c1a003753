/*
 * Builds and handles an account-binding request to the account server. A static factory fills in
 * the credentials, buildRequestBody turns them into JSON, and validateLogin checks the response
 * for an account ID and an auto-login sign; when both are present it creates an auth token and
 * puts it on the session. onResult then packages session details and the response's alert texts
 * for the caller and saves that token. The authToken field links the two steps: onResult acts only
 * when it is non-null, and this class sets it only in validateLogin and createWithSession.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountRequest extends BaseRequest {
    /**
     * 绑定帐号
     */
    public static BindAccountRequest create(Context context, String accessToken, String bindUserName,
                                            String bindCode, String passWord) {
        // Unlike createWithSession, this leaves authToken null, so onResult does its extra work
        // only if validateLogin later sets the token.
        BindAccountRequest request = new BindAccountRequest(context);
        request.setCommandId((short) 22);
        request.setMode(2);
        request.accessToken = accessToken;
        request.bindUserName = bindUserName;
        request.bindCode = bindCode;
        request.passWord = passWord;
        return request;
    }

    /**
     * 绑定帐号，并记下当前会话的令牌
     */
    public static BindAccountRequest createWithSession(Context context, String accessToken, String bindUserName,
                                                       String bindCode, String passWord) {
        BindAccountRequest request = new BindAccountRequest(context);
        request.setCommandId((short) 39);
        request.setMode(2);
        request.accessToken = accessToken;
        request.bindUserName = bindUserName;
        request.bindCode = bindCode;
        request.passWord = passWord;
        // When the session holds a token, copying it here makes authToken non-null before any
        // response arrives. onResult then builds its data even if validateLogin does not replace
        // the token.
        AccountSession session = SessionManager.getInstance().getCurrentSession();
        if (null != session) {
            request.authToken = session.getAuthToken();
        }
        return request;
    }

    /**
     * Private, so instances come only from the two factories; each one targets the account server
     * with a fresh RequestContext.
     */
    private BindAccountRequest(Context context) {
        super(context, ConfigKeys.ACCOUNT_SERVER, RequestContext.create());
    }

    @Override
    protected ResultPair<Boolean, String> validateLogin(AccountSession session, JSONObject responseBody) {
        // The pair returned by the base check is not used; the result depends only on the two
        // field checks below.
        super.validateLogin(session, responseBody);

        // Starts as success and is set to false with a message for the first missing field.
        // AccountID is checked before AutoLoginSign, so a response lacking both reports only
        // AccountID.
        ResultPair<Boolean, String> pair = new ResultPair<Boolean, String>(true, null);

        String accountId = JsonUtil.getString(responseBody, "AccountID");
        if (TextUtils.isEmpty(accountId)) {
            pair.first = false;
            pair.second = missingFieldMessage("AccountID");
        } else {
            String autoLoginSign = JsonUtil.getString(responseBody, "AutoLoginSign");
            if (TextUtils.isEmpty(autoLoginSign)) {
                pair.first = false;
                pair.second = missingFieldMessage("AutoLoginSign");
            } else {
                // The token value is the returned account ID; the sign only has to be present.
                authToken = new AuthToken();
                authToken.setType(0);
                authToken.setValue(accountId);
                authToken.setSecret("");

                // The session takes the bound name, so later reads of the session see the bound
                // account.
                session.setUserName(bindUserName);
                session.setAuthToken(authToken);
            }
        }
        return pair;
    }

    @Override
    protected void onResult(RequestContext requestContext, int code, ResultPair<String, Object> resultPair, Object source
            , JSONObject responseBody) {
        super.onResult(requestContext, code, resultPair, source, responseBody);

        if (null != authToken) {
            // source must be an AccountSession, or this cast throws ClassCastException.
            AccountSession session = (AccountSession) source;

            ResponseData data = new ResponseData();
            data.setAccountName(session.getAccountName());
            data.setAccountId(session.getAccountId());
            data.setTokenType(session.getAuthToken().getType());
            AlertMessage alertMessage = new AlertMessage();
            alertMessage.setTitle(JsonUtil.getString(responseBody, "AlertMessageTitle"));
            alertMessage.setBody(JsonUtil.getString(responseBody, "AlertMessageBody"));
            data.setAlertMessage(alertMessage);
            // Overwrites whatever the base onResult stored in resultPair.second, so callers
            // receive this ResponseData.
            resultPair.second = data;

            /** 保存登录令牌 */
            SessionStore.saveAuthToken(getContext(), authToken);
        }

    }

    /**
     * Fields are put as they are; with org.json, putting a null value removes the key instead of
     * sending a null.
     */
    @Override
    protected JSONObject buildRequestBody(RequestContext requestContext) throws JSONException {
        JSONObject requestBody = new JSONObject();
        requestBody.put("AccessToken", accessToken);
        requestBody.put("BindUserName", bindUserName);
        requestBody.put("BindCode", bindCode);
        requestBody.put("PassWord", passWord);

        return requestBody;
    }

    private String accessToken;

    private String bindUserName;

    private String bindCode;

    private String passWord;

    /**
     * Its non-null state is the signal that tells onResult to build the response data and save the
     * token.
     */
    private AuthToken authToken;
}
