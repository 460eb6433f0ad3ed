/*
 * Stand-in for the WeChat SDK, which is not available to this build.
 * The app's handle to WeChat: register, send a request, read WeChat's answer from an intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
