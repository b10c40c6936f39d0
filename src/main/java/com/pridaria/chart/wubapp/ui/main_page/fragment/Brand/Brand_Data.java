/*
 * Holds a button's picture value and text label, set once in the constructor and read through
 * getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

public class Brand_Data {

	private String btn_pic;
	private String btn_text;

	public Brand_Data(String btn_pic, String btn_text) {
		this.btn_pic = btn_pic;
		this.btn_text = btn_text;
	}

	public String getBtn_pic() {
		return btn_pic;
	}

	public String getBtn_text() {
		return btn_text;
	}

}
