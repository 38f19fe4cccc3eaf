// Stand-in for the WeChat open SDK's ConstantsAPI: plain stand-in, not rebuilt (no WeChat app here); see README.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
