// Stand-in for the IM SDK's system utility: keeps the flag the app sets before logging in.
package com.alibaba.wxlib.util;

public class SysUtil {
    private static boolean cnTaobaoInit;

    public static void setCnTaobaoInit(boolean init) {
        cnTaobaoInit = init;
    }
}
