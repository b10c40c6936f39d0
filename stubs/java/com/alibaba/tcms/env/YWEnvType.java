// Stand-in for the IM SDK's environment kinds.
package com.alibaba.tcms.env;

public enum YWEnvType {
    TEST
}
