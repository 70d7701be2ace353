package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK (stubs/): WeChat's answer to a request. */
public abstract class BaseResp {
    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;

        private ErrCode() {}
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
