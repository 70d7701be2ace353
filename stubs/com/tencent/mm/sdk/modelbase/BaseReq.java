package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK (stubs/): a request sent to WeChat. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
