/*
 * Carries per-request data into buildRequestBody and onResult; create returns an empty instance.
 */
package com.baidu.bdgame.sdk.obf;

public class RequestContext {
    public static RequestContext create() {
        return new RequestContext();
    }
}
