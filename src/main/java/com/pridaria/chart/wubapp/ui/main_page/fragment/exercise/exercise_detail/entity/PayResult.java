/*
 * Copies resultStatus and result from a raw result map without parsing either. A null map leaves
 * both null, and a missing key gives null for that field alone.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.util.Map;

/**
 * 支付宝支付结果(PayTask.payV2返回的Map): resultStatus 9000 表示支付成功
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
