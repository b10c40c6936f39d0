/*
 * Wraps the DynamicTestData list given at construction and returns that same list reference from
 * getData, with no copy and null passed through.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter;

import com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity.DynamicTestData;

import java.util.List;

public class DynamicTestRoot {
    private List<DynamicTestData> data;

    public DynamicTestRoot(List<DynamicTestData> data) {
        this.data = data;
    }

    public List<DynamicTestData> getData() {
        return data;
    }
}
