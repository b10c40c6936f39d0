/*
 * Immutable holder for one industry entry, made of a company count, an industry picture reference
 * and an industry name, all kept as strings and set once in the constructor.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity;

public class BrandAllDivideTestData {
    private String company_numbers;
    private String industry_pic;
    private String industry_name;

    public BrandAllDivideTestData(String company_numbers, String industry_pic, String industry_name) {
        this.company_numbers = company_numbers;
        this.industry_pic = industry_pic;
        this.industry_name = industry_name;
    }


    public String getIndustry_pic() {
        return industry_pic;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public String getCompany_numbers() {
        return company_numbers;
    }


}
