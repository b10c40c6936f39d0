// Stand-in for the IM SDK's environment manager: the stand-in has only its in-memory test environment.
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {
    public static YWEnvType getEnv(Context context) {
        return YWEnvType.TEST;
    }
}
