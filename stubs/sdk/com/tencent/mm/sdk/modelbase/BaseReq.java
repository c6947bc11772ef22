// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent with IWXAPI.sendReq.
 */
public abstract class BaseReq {
}
