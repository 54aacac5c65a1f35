// Stand-in for the WeChat Open SDK: a response from the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
