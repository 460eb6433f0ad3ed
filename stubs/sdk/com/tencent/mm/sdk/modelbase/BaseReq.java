/*
 * Stand-in for the WeChat SDK, which is not available to this build.
 * Base class of a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
