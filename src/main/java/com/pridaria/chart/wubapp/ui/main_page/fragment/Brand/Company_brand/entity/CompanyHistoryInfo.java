/*
 * Wraps a single package-private JSONArray that starts empty in each instance.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import org.json.JSONArray;

public class CompanyHistoryInfo {

    //堆砌的项目
    JSONArray jsonArray = new JSONArray();

}
