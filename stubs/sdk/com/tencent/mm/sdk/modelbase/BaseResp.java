/*
 * Stand-in for the WeChat SDK, which is not available to this build.
 * Base class of WeChat's answer to a request: the error code and its constants.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
}
