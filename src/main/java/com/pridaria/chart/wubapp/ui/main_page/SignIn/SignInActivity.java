/*
 * Shows a daily sign-in page: the user's name and avatar from stored preferences, today's date and
 * weekday marker, a calendar of signed days, and points and counts loaded from the getsign API.
 * initData builds the calendar adapter and date strings, then getLogInData fetches and fills the
 * page; a pull-down repeats that fetch, and tapping the network status view retries it. Tapping
 * the sign button while not yet signed shows a popup with today_score and calls UpLoadSignIn,
 * whose success marks the button and reloads through getLogInData. In both requests a 4001 status
 * asks BaseApplication for a login token and repeats the call once, tracked by the two retry
 * flags.
 */
package com.pridaria.chart.wubapp.ui.main_page.SignIn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.SignInRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.SignRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.MyCalendarGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignInActivity extends BaseActivity {
	private ImageView imageView_back;
	private Button button_sign;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout linearLayout_sign;
	private TextView textView_network_status;
	private TextView textView_userName;
	private TextView textView_date;
	private TextView textView_defeat;
	private SimpleDraweeView sdv_pic;
	private MyCalendarGridView gridView_sign_date;
	private TextView textView_score;
	private TextView textView_signed_num;
	private TextView textView_today_score;
	private PopupWindow popupWindow;
	/**
	 * Pads month and day to two digits, so the day part split out in initData always has two
	 * characters.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String systime;
	/**
	 * Weekday markers indexed from Monday (0) to Sunday (6); setWeekDay leaves only today's
	 * visible.
	 */
	private View[] views = new View[7];
	/**
	 * Profile fields from the self preference; initData uses index 3 as the user name and index 0
	 * as the avatar path appended to the image base URL.
	 */
	private String[] self_data = new String[5];
	private MyCalendarAdapter adapter;
	/**
	 * Starting sign-day list given to the adapter; later changes go through
	 * adapter.getSign_days().
	 */
	private List<String> signs = new ArrayList<>();
	/**
	 * Two-digit day of the month taken from systime and compared against the padded server days.
	 */
	private String today;
	/**
	 * Points shown in the sign popup; null until a 200 load response sets it.
	 */
	private String today_score;
	/**
	 * Year, month and day parts of systime; arr[2] is added to the calendar after a successful
	 * sign-in.
	 */
	private String[] arr = new String[3];
	// 是否签到成功
	private boolean isSignIn = false;
	private SignInRoot root;
	/**
	 * True only for a load started by pull-down, so that load skips the status-3 display; each
	 * networked getLogInData call resets it.
	 */
	private boolean isRefresh = false;
	// Set while a request is sent again once after a 4001; a repeated 4001 is not resent.
	private boolean loadTokenRetried = false, signTokenRetried = false;

	@Override
	public int getContentViewId() {
		return R.layout.sign_in_activity;
	}

	@Override
	public void beforeInitView() {
		// The self entry holds fields joined by &&&&; an absent entry splits into a single empty
		// field.
		SharedPreferences preferences = getSharedPreferences("self", Context.MODE_PRIVATE);
		String self = preferences.getString("self", "");
		self_data = self.split("&&&&");
	}

	@Override
	public void initView() {
		linearLayout_sign = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_sign);
		textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewByIdNoCast(R.id.pull_refresh_grid);
		textView_userName = (TextView) findViewByIdNoCast(R.id.textView_userName);
		textView_date = (TextView) findViewByIdNoCast(R.id.textView_date);
		views[0] = findViewByIdNoCast(R.id.view_monday);
		views[1] = findViewByIdNoCast(R.id.view_tuesday);
		views[2] = findViewByIdNoCast(R.id.view_wednesday);
		views[3] = findViewByIdNoCast(R.id.view_thursday);
		views[4] = findViewByIdNoCast(R.id.view_friday);
		views[5] = findViewByIdNoCast(R.id.view_saturday);
		views[6] = findViewByIdNoCast(R.id.view_sunday);
		textView_defeat = (TextView) findViewByIdNoCast(R.id.textView_defeat);
		sdv_pic = (SimpleDraweeView) findViewByIdNoCast(R.id.sdv_pic);
		gridView_sign_date = (MyCalendarGridView) findViewByIdNoCast(R.id.gridView_sign_date);
		imageView_back = (ImageView) findViewByIdNoCast(R.id.imageView_back);
		textView_score = (TextView) findViewByIdNoCast(R.id.textView_score);
		textView_signed_num = (TextView) findViewByIdNoCast(R.id.textView_signed_num);
		textView_today_score = (TextView) findViewByIdNoCast(R.id.textView_today_score);
		button_sign = (Button) findViewByIdNoCast(R.id.button_sign);
		// All three views are handled in onClick; the popup's ensure button gets its listener when
		// the popup is created.
		setOnClick(new View[] { imageView_back, button_sign, textView_network_status });
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Set before getLogInData reads it, so this pull does not switch the status view
				// to code 3.
				isRefresh = true;
				getLogInData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There is nothing more to load, so the pull-up only ends; the completion is
				// posted to run after this callback returns.
				pullToRefreshScrollView.post(new Runnable() {

					@Override
					public void run() {
						pullToRefreshScrollView.onRefreshComplete();
					}
				});
				ToastUtil.showToast("没有更多内容啦");

			}
		});
	}

	@Override
	public void initData() {
		textView_userName.setText(self_data[3]);
		ImageLoader.getInstance().disPlayImage(sdv_pic, BaseApplication.newInstance().getImage_url() + self_data[0]);
		Date date = new Date(System.currentTimeMillis());
		systime = sdf.format(date);
		LogUtil.i("sss", "当前时间: " + systime);
		// The adapter receives today's date string together with the sign-day list it will draw.
		adapter = new MyCalendarAdapter(this, systime, signs);
		gridView_sign_date.setAdapter(adapter);
		textView_date.setText(systime);
		setWeekDay();
		// A value in yyyy-MM-dd form splits into three parts; the third, for example 05, becomes
		// today.
		arr = systime.trim().split("-");
		today = arr[2];
		getLogInData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.textView_network_status:
			// Reloads only when a network device is available; otherwise
			// NetWorkUtil.setNetworkMethod takes over.
			if (NetWorkUtil.isNetDeviceAvailable(this)) {
				getLogInData();
			} else {
				NetWorkUtil.setNetworkMethod(SignInActivity.this);
			}
			break;
		// Reachable only after button_sign has created popupWindow, since that is where this
		// button gets its listener.
		case R.id.button_ensure:
			popupWindow.dismiss();
			break;
		case R.id.button_sign:
			if (!isSignIn) {
				// The popup spans the display width and height and is shown before UpLoadSignIn
				// runs, so it appears whatever the request's outcome; its text uses today_score
				// from the last load.
				View view = View.inflate(this, R.layout.sign_dialog, null);
				popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(this),
						DisplayUtil.getDensity_Height(this));
				TextView textView = (TextView) view.findViewById(R.id.textView_get_score);
				Button button = (Button) view.findViewById(R.id.button_ensure);
				textView.setText("恭喜你获得" + today_score + "分连续签到可额外获取积分哦");
				button.setOnClickListener(SignInActivity.this);
				popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout_root), Gravity.CENTER, 0, 0);
				UpLoadSignIn();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置今日是星期几
	 * 
	 */
	private void setWeekDay() {
		// For example, Monday gives (2 + 5) % 7 = 0 and Sunday gives (1 + 5) % 7 = 6; the log
		// prints weekDay - 1, which is 0 for Sunday.
		int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		LogUtil.i("ssss", "星期：" + (weekDay - 1));
		// DAY_OF_WEEK starts at Sunday, the views start at Monday
		int index = (weekDay + 5) % 7;
		for (int i = 0; i < views.length; i++) {
			if (i == index) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}

	}
	/**
	 * 
	 * 获取签到信息
	 * 
	 */
	private void getLogInData() {
		// When offline, no request is sent: the view shows status 4, the content is hidden and any
		// pull indicator is ended.
		if (!NetWorkUtil.isNetWorkConnected(SignInActivity.this)) {
			NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, SignInActivity.this,
					linearLayout_sign);
			linearLayout_sign.setVisibility(View.GONE);
			pullToRefreshScrollView.post(new Runnable() {

				@Override
				public void run() {
					pullToRefreshScrollView.onRefreshComplete();
				}
			});
			return;
		} else {
			if (!isRefresh) {
				NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 3, this, linearLayout_sign);
			}
			isRefresh = false;
			String uid = BaseApplication.newInstance().getUid();
			LogUtil.i("msg", UrlUitls.getApiAddress("/api/v1/active/getsign", true) + "/uid/" + uid);
			// GET request with the uid appended as a path segment after the getsign address.
			OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/active/getsign", true) + "/uid/" + uid,
					new OkHttpUtil.ResultCallback() {

						@Override
						public void onSuccess(Object response) {
							LogUtil.i("msg", response.toString());
							root = new Gson().fromJson(response.toString(), SignInRoot.class);
							// A 200, 5000 or other non-4001 status also clears the flag, so a
							// later 4001 can be resent once again.
							final boolean retry = root.getStatus() == 4001 && !loadTokenRetried;
							loadTokenRetried = retry;
							// 200 fills the page, 4001 requests a login token and repeats the same
							// fetch once, and 5000 hides the content and shows the no-data status.
							if (root.getStatus() == 200) {
								textView_network_status.setVisibility(View.GONE);
								linearLayout_sign.setVisibility(View.VISIBLE);
								today_score = root.getData().getNext();
								// Without a history object, only today_score is updated; the pull
								// indicator is still ended by the !retry block below.
								if (root.getData().getHistory() != null) {
									int continuity = Integer.valueOf(root.getData().getHistory().getContinuity());
									textView_score.setText(root.getData().getPoints() + "积分");
									textView_signed_num.setText("今天已有" + root.getData().getCounts() + "人签到");
									textView_defeat.setText("已连续签到" + continuity + "天,击败了"
											+ root.getData().getDefeat() + "的用户");
									// day_str is a comma-separated list of days of the month; list
									// keeps the raw strings for the adapter, while the loop pads
									// each one to compare, so 5 becomes 05 to match a today of 05.
									String[] days = root.getData().getHistory().getDay_str().split(",");
									List<String> list = Arrays.asList(days);
									adapter.getSign_days().clear();
									for (String day : days) {
										String d;
										LogUtil.i("msg", "签到天:" + day);
										LogUtil.i("msg", "签到天长度:" + day.length());
										if (day.length() < 2) {
											d = "0" + day;
										} else {
											d = day;
										}
										LogUtil.i("msg", "签到天:" + d);
										LogUtil.i("msg", "今天:" + today);
										// A match marks the page as signed: isSignIn blocks the
										// popup, and the button is greyed and made unclickable.
										if (today.equals(d)) {
											isSignIn = true;
											button_sign.setBackgroundResource(R.drawable.four_corners_solid_grew);
											button_sign.setText("已签到");
											button_sign.setClickable(false);
											textView_today_score.setText("明日签到可获取" + root.getData().getNext() + "积分");
										} else {
											// today_score feeds the popup text when the sign
											// button is tapped; it is set from each 200 response.
											today_score = root.getData().getNext();
											textView_today_score.setText("今日可获取" + root.getData().getNext() + "积分");
										}
									}
									adapter.getSign_days().clear();
									// Replaces the calendar days with the server's list and
									// redraws the grid.
									adapter.addData(list);
									adapter.notifyDataSetChanged();
									pullToRefreshScrollView.post(new Runnable() {

										@Override
										public void run() {
											pullToRefreshScrollView.onRefreshComplete();
										}
									});
								}
							} else if (retry) {
								// Requests a login token and repeats this load; ending the pull
								// indicator is left to the repeated call.
								BaseApplication.newInstance().getLoginToken();
								getLogInData();
							} else if (root.getStatus() == 5000) {
								ToastUtil.showToast("暂无数据");
								linearLayout_sign.setVisibility(View.GONE);
								NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0,
										SignInActivity.this, linearLayout_sign);
								pullToRefreshScrollView.post(new Runnable() {

									@Override
									public void run() {
										pullToRefreshScrollView.onRefreshComplete();
									}
								});
							}
							// Ends the pull indicator for every outcome except a resend, including
							// statuses that no branch handles.
							if (!retry) {
								pullToRefreshScrollView.post(new Runnable() {

									@Override
									public void run() {
										pullToRefreshScrollView.onRefreshComplete();
									}
								});
							}
						}

						@Override
						public void onFailure(Exception e) {
							// Clearing the flag on failure lets the next load resend once after a
							// 4001.
							loadTokenRetried = false;
							linearLayout_sign.setVisibility(View.GONE);
							NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 6, SignInActivity.this,
									linearLayout_sign);
							pullToRefreshScrollView.post(new Runnable() {

								@Override
								public void run() {
									pullToRefreshScrollView.onRefreshComplete();
								}
							});
						}
					});
		}

	}

	/**
	 * Sends today's sign-in; 4001 requests a login token and sends it again once, and other
	 * statuses are ignored.
	 */
	private void UpLoadSignIn() {
		String uid = BaseApplication.newInstance().getUid();
		LogUtil.i("msg", "上传签到地址:" + UrlUitls.getApiAddress("/api/v1/active/sign", true) + "/uid/" + uid);
		// GET request with the uid appended as a path segment after the sign address.
		OkHttpUtil.get(UrlUitls.getApiAddress("/api/v1/active/sign", true) + "/uid/" + uid, new OkHttpUtil.ResultCallback() {

			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg", response.toString());
				SignRoot root = new Gson().fromJson(response.toString(), SignRoot.class);
				final boolean retry = root.getStatus() == 4001 && !signTokenRetried;
				signTokenRetried = retry;
				if (root.getStatus() == 200) {
					ToastUtil.showToast("签到成功");
					// Marks today in the calendar at once; the reload below then replaces the list
					// with the server's days.
					adapter.getSign_days().add(arr[2]);
					adapter.notifyDataSetChanged();
					button_sign.setBackgroundResource(R.drawable.four_corners_solid_grew);
					button_sign.setText("已签到");
					isSignIn = true;
					// Reloads so that points, counts and the button state come from the server.
					getLogInData();
				} else if (retry) {
					// Requests a login token and sends the sign-in again, once per run of
					// consecutive 4001 responses.
					BaseApplication.newInstance().getLoginToken();
					UpLoadSignIn();
				}
			}

			@Override
			public void onFailure(Exception e) {
				// Clearing the flag on failure lets a later sign-in resend once after a 4001.
				signTokenRetried = false;
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		});
	}
}
