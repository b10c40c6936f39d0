/*
 * Data holder read by MyScoreActivity: the int points total shown as the score, and a
 * MyScoreNextPageData list whose data fills the adapter.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

public class MyScoreInfoData {
	private MyScoreNextPageData list;
	private int points;
	public void setList(MyScoreNextPageData list) {
		this.list = list;
	}
	public MyScoreNextPageData getList() {
		return list;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getPoints() {
		return points;
	}
}
