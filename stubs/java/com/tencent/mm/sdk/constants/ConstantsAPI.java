// Stand-in for the WeChat SDK's ConstantsAPI (old package com.tencent.mm.sdk, not served): the command
// type of pay requests and responses.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
