/*
 * A null map, or one without a result entry, leaves the remaining fields null. Pairs lacking '='
 * are skipped, and a value is everything after the first '=', so it may itself contain '='.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.util.Map;

/**
 * 支付宝授权结果: resultStatus 来自Map, result_code 和 auth_code 取自 result 中以&连接的 key=value
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                // E.g. auth_code="{ab12}" yields ab12: one regex pass drops the leading run of
                // quotes and open braces and the trailing run of quotes and close braces.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            // If a key repeats, the later pair overwrites the earlier value.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
