/*
 * Data holder that pairs an is_friend string with an ExerciseJoinedNextPageData object stored as
 * list, each exposed through a getter and a setter.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

public class ExerciseJoinedSubData {
	private String is_friend;
	private ExerciseJoinedNextPageData list;
	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}
	public String getIs_friend() {
		return is_friend;
	}
	public void setList(ExerciseJoinedNextPageData list) {
		this.list = list;
	}
	public ExerciseJoinedNextPageData getList() {
		return list;
	}
}
