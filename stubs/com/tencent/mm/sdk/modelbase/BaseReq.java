/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: a request to the
 * WeChat app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /**
     * The request's kind, which the stand-in WeChat app hands back in its response.
     */
    public abstract int getType();
}
