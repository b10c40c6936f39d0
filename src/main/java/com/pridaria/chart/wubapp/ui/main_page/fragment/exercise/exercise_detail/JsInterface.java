/*
 * Declares an empty public class with no fields or methods.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail;

public class JsInterface {
}
