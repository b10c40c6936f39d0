/*
 * Carries one verify string, stored and returned unchanged through its setter and getter.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * @description :验证码返回值
 */

public class EnsureCodeData {


    private String verify;

    public void setVerify(String verify) {

        this.verify = verify;
    }

    public String getVerify() {

        return verify;
    }


}
