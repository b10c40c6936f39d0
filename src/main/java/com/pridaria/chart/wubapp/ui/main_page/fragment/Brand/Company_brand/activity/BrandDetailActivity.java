/*
 * Shows the detail page of a brand, personal or company, and lets the viewer share it, favorite
 * it, send a friend request or open a chat; the owner can also rename it, replace the avatar and
 * continue certification. The brand type either comes in the intent or, when absent, is decided
 * from the /api/v1/brand/info response, which then fills the header, the share link and the
 * basic-information fragment. Three tab fragments live in frameLayout1 and are switched by
 * setCurrentPage. The tab highlight is mirrored in a sticky tab bar that appears once the scroll
 * passes a height measured in onWindowFocusChanged. Fields written by the network callbacks
 * (content, company_id, im_uid, web, change, isSelf, brand_type) are read later by the click
 * handlers. The owner's avatar and name are cached in the "self" preference, which saveSelfInfo
 * rewrites and setImageAndName reads.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.events.BrandPictureEvent;
import com.pridaria.chart.wubapp.ui.events.MySelfEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.login_page.entity.UpLoadPictureRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.AddCompanyBrandActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandAddRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.BasicInformationFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.ExerciseJoinedFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.RecentDynamicFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.ScrollViewListener;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.BrandDetailRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyBasicInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyBasicInfoRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.ExerciseJoinerRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfBrandBasicInfoData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfBrandBasicInfoRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity.SelfHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View.ObservableScrollView;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity3;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpActivity4;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpAuthActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.ContinueFillUpHistoryActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.AddFriendsEnsureActivity;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements ScrollViewListener so that the ObservableScrollView reports its offsets to
 * onScrollChanged; getContentViewId, beforeInitView, initView and initData are the BaseActivity
 * hooks that set the page up.
 */
public class BrandDetailActivity extends BaseActivity implements ScrollViewListener{
	private ImageView imageView_back;
	private FrameLayout frameLayout1;
	private ImageView imageView_gender;
	private TextView textView_address;
	private TextView textView_tag;
	private TextView textView_collect;
	private View view_bottom;
	private Button button_update;
	private String is_friend;
	private String phone;
	/**
	 * Scroll offset in pixels beyond which the sticky tab bar relativeLayout2 is shown; it stays 0
	 * until onWindowFocusChanged measures the layout, so before then any positive scroll shows the
	 * bar.
	 */
	int height = 0;
	private RelativeLayout relativeLayout2;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Tab fragments indexed 0 basic information, 1 recent dynamics, 2 joined activities; each slot
	 * is filled the first time its tab is selected and after that is only hidden or shown.
	 */
	private Fragment[] fragments = new Fragment[3];
	private BasicInformationFragment basicInformationFragment;
	private ExerciseJoinedFragment exerciseJoinedFragment;
	private ObservableScrollView scrollView;
	private TextView textView_brand;
	private ImageView imageView_share;
	private RelativeLayout relativeLayout1;
	private TextView textView_views;
	private TextView textView_likes;
	private SimpleDraweeView simpleDraweeView_pic;
	private LinearLayout linearLayout_bottom_contact;
	private RelativeLayout relativeLayout_container;
	private RelativeLayout relativeLayout_title;

	/**
	 * Two copies of the tab row: textViews1 and views1 sit in the scrolling content, textViews2
	 * and views2 sit in relativeLayout2, the bar that sticks at the top; each views entry is the
	 * underline below the tab with the same index.
	 */
	private TextView[] textViews1 = new TextView[3];
	private TextView[] textViews2 =new TextView[3];
	private View[] views1= new View[3];
	private View[] views2 = new View[3];
	/**
	 * True when the viewer owns this brand; it starts from the intent and is recomputed in
	 * getBrandInfo by comparing uids. It gates owner-only clicks and decides whether the header
	 * comes from the local cache.
	 */
	private boolean isSelf;
	/**
	 * Either "personal" or "company" once known; null means the type still has to be fetched by
	 * getBrandInfo, and until then the collect button does nothing.
	 */
	private String brand_type;
	private TextView textView_no_data;
	/**
	 * Filled with the id from the info responses as a string, for personal brands too, and sent by
	 * upLoadCollectStatus.
	 */
	private String company_id;//发给service的企业id
	private String is_favorite;
	/**
	 * True while the company brand is not favorited, so the next collect tap sends "add"; false
	 * after a successful add, when a tap would send "cancel".
	 */
	private boolean change;
	/**
	 * Chat id of the brand owner, taken from the info responses; call() opens the chat with it and
	 * it is null before any response has been parsed.
	 */
	private String im_uid;
	private RelativeLayout relativeLayout_contact;
	/**
	 * Brand uid from the intent extra uid, used only as brand_uid by getBrandInfo.
	 */
	private String uid;
	/**
	 * Brand uid sent as brand_uid by the other lookups; it starts from the intent extra
	 * company_basic_info and is replaced by the uid in getBrandInfo's response.
	 */
	private String content;
	private String title;
	private SelfHotData selfHotData;
	private String percent_info;//完善度信息
	/**
	 * percent_info split at ':'. array[0] is a stage code compared with "1" to "4" to pick the
	 * next certification screen; array[1] is forwarded as multiply_alter. It stays null when the
	 * preference is empty.
	 */
	String[] array = null;
	/**
	 * Address that is shared and copied; it is rebuilt from the brand uid in each successful info
	 * callback.
	 */
	private String brand_share_url;
	private UMWeb web;//友盟分享链接
	Dialog dialog;
	/**
	 * Share popup created by openPop2; every share and copy case in onClick dismisses it.
	 */
	PopupWindow popupWindow = null;

	@Override
	public int getContentViewId() {
		return R.layout.food_detail_activity;
	}

	@Override
	public void beforeInitView() {
		// Registered here and unregistered in onDestroy, so that onMessageEvent receives
		// BrandPictureEvent refresh requests on the main thread while the page exists.
		EventBus.getDefault().register(this);
		//获取intent数据
		selfHotData = (SelfHotData) getIntent().getSerializableExtra("self");
		 // Brand name from the extra industry; it becomes the initial header text and the title of
		 // every shared link.
		 title = getIntent().getStringExtra("industry");
		content = getIntent().getStringExtra("company_basic_info");
		uid = getIntent().getStringExtra("uid");
		// The extra keyed 类别 says whether this is the viewer's own brand; it defaults to false and
		// getBrandInfo may overwrite it.
		isSelf = getIntent().getBooleanExtra("类别",false);
		brand_type = getIntent().getStringExtra("brand_type");

		LogUtil.i("msg","品牌类型:"+brand_type);
		LogUtil.i("msg","发布者uid"+content);
		LogUtil.i("msg","是我的吗"+isSelf);
		LogUtil.i("msg","uid"+uid);
		// Certification progress is kept as one string of two colon-separated parts under
		// brand_percent; an absent value leaves array null.
		SharedPreferences sharedPreferences = getSharedPreferences("brand_percent",MODE_PRIVATE);
		percent_info = sharedPreferences.getString("brand_percent","");//完善度信息
		LogUtil.i("msg","完善度信息:"+percent_info);
		if(!TextUtils.isEmpty(percent_info)){
			array = percent_info.split(":");
		}
	}

	@Override
	public void initView() {
		textView_no_data = (TextView) findViewByIdNoCast(R.id.textView_no_data);
		frameLayout1 = (FrameLayout) findViewByIdNoCast(R.id.frameLayout1);
		imageView_gender = (ImageView) findViewByIdNoCast(R.id.imageView_gender);
		textView_address = (TextView) findViewByIdNoCast(R.id.textView_address);
		textView_tag = (TextView) findViewByIdNoCast(R.id.textView_tag);
		textView_collect = (TextView) findViewByIdNoCast(R.id.textView_collect);
		view_bottom = findViewByIdNoCast(R.id.view_bottom);
		relativeLayout_contact = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_contact);
		linearLayout_bottom_contact = (LinearLayout) findViewByIdNoCast(R.id.linearLayout_bottom_contact);
		button_update = (Button) findViewByIdNoCast(R.id.button_update);
		textView_brand = (TextView) findViewByIdNoCast(R.id.textView_brand);
		textView_views = (TextView) findViewByIdNoCast(R.id.textView_views);
		textView_likes = (TextView) findViewByIdNoCast(R.id.textView_likes);
		simpleDraweeView_pic = (SimpleDraweeView) findViewByIdNoCast(R.id.simpleDraweeView_pic);
		//为textview初始化
		textViews1[0] = (TextView) findViewByIdNoCast(R.id.textView_basic_information1);
		textViews1[1] = (TextView) findViewByIdNoCast(R.id.textView_recent_dynamic1);
		textViews1[2]= (TextView) findViewByIdNoCast(R.id.textView_exercise_joined1);
		textViews2[0]= (TextView) findViewByIdNoCast(R.id.textView_basic_information2);
		textViews2[1]= (TextView) findViewByIdNoCast(R.id.textView_recent_dynamic2);
		textViews2[2]= (TextView) findViewByIdNoCast(R.id.textView_exercise_joined2);
		//为view赋值
		views1[0] = findViewByIdNoCast(R.id.view1);
		views1[1] = findViewByIdNoCast(R.id.view2);
		views1[2] = findViewByIdNoCast(R.id.view3);
		views2[0] = findViewByIdNoCast(R.id.view4);
		views2[1] = findViewByIdNoCast(R.id.view5);
		views2[2] = findViewByIdNoCast(R.id.view6);
		//为relativelayout初始化
		relativeLayout1 = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout2);
		relativeLayout_title = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_title);
		relativeLayout_container = (RelativeLayout) findViewByIdNoCast(R.id.relativeLayout_container);
		imageView_back = (ImageView) findViewByIdNoCast(R.id.imageView_back);
		imageView_share = (ImageView) findViewByIdNoCast(R.id.imageView_share);
		scrollView = (ObservableScrollView) findViewByIdNoCast(R.id.scrollView);

		// All clicks go to onClick through setOnClick, so any id handled there must be registered
		// here or in one of the popup builders.
		setOnClick(new View[]{imageView_back, imageView_share, textView_collect, findViewByIdNoCast(R.id.textView_contact)});
		//给品牌名字赋值
		if(!TextUtils.isEmpty(title)){
			textView_brand.setText(title);
		}
		//设置监听
		setOnClick(textViews1);
		// Both tab rows share the same handlers, so a tab tap behaves the same whether the sticky
		// bar is visible or not.
		setOnClick(textViews2);
		setOnClick(new View[]{simpleDraweeView_pic,textView_brand,button_update});
		//设置监听
		scrollView.setScrollViewListener(this);
		// The owner view hides the contact bar and shows the update button; stage "4" in array[0]
		// also hides the contact row and the bottom divider. getBrandInfo repeats this branch once
		// ownership is known from the server.
		if (isSelf) {
			LogUtil.i("msg","我的");
			linearLayout_bottom_contact.setVisibility(View.GONE);
			button_update.setVisibility(View.VISIBLE);
			if(array[0].equals("4")){
				relativeLayout_contact.setVisibility(View.GONE);
				view_bottom.setVisibility(View.GONE);
			}
		} else {
			LogUtil.i("msg","不是我的");
			button_update.setVisibility(View.GONE);
			linearLayout_bottom_contact.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		fragmentManager = getSupportFragmentManager();
		// Must run before any fetch starts, because the network callbacks write into
		// basicInformationFragment, which exists only after tab 0 has been added here.
		setCurrentPage(0);
		//scrollview滚动到顶部
		scrollView.smoothScrollTo(0,0);

		//对品牌类型进行判断
        if(brand_type== null){
			//联网获取品牌类型信息
			getBrandInfo();
		}else if(brand_type.equals("personal")){
			// For a known personal brand: fetch its details, label the button for friend requests,
			// and fill address, gender and tag from the SelfHotData extra, falling back to 暂无 and
			// the male icon when a field is missing.
			getSelfBrandData();
			//设置添加好友的点击效果
			textView_collect.setText("添加好友");
			if(selfHotData!= null){
				//设置地址
				if(selfHotData.getCity_name() != null){
					textView_address.setText(selfHotData.getCity_name());
				}else{
					textView_address.setText("暂无");
				}

				//设置性别
				if(selfHotData.getSex() != null){
					if(selfHotData.getSex().equals("F")){
						imageView_gender.setImageResource(R.mipmap.woman_white);
					}else{
						imageView_gender.setImageResource(R.mipmap.man_white);
					}
				}else{
					imageView_gender.setImageResource(R.mipmap.man_white);
				}
				//设置热门标签
				if(selfHotData.getType() != null){
					textView_tag.setText(selfHotData.getType());
				}else{
					textView_tag.setText("暂无");
				}
				}
			}else {
			//联网获取企业品牌信息
			getCompanyBasicInfo();
			// Company brands have no address, tag or gender, so these views are hidden and the
			// button becomes the favorite toggle.
			textView_address.setVisibility(View.GONE);
			textView_tag.setVisibility(View.GONE);
			imageView_gender.setVisibility(View.GONE);
			textView_collect.setText("收藏");
		}
	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for the page's own views, the share popup and the certification popup;
		// several cases rely on fields set by the network callbacks.
		switch(v.getId()){
			case R.id.imageView_back:
				// The caller receives result code 8888 only when the owner backs out; other
				// viewers finish with the default result.
				if(isSelf){
					setResult(8888);
				}
				finish();
				break;
			case R.id.simpleDraweeView_pic://点击上传头像
					// Only the owner can change the avatar; the picked image returns to
					// onActivityResult under request code 2.
					if(isSelf)
					{
						Intent intent2 = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent2, 2);// 启动图片选择
					}
					break;
			case R.id.textView_collect://收藏
				LogUtil.i("msg","品牌类型:"+brand_type);
				// Ignored until the brand type is known; for intents without brand_type that
				// happens in getBrandInfo's callback.
				if(brand_type == null){
					break;
				}
				if(brand_type.equals("personal")){
					upLoadFriendsAddInfo();
				}else{
					// change is true when the brand is not yet favorited, so the tap adds it,
					// otherwise it cancels; the boolean passed tells the callback which look to
					// apply on success.
					if(change){
						upLoadCollectStatus("add",true);
					}else{
						upLoadCollectStatus("cancel",false);
					}
				}
				break;
			case R.id.textView_brand:
				// Owner-only rename: SingleLineAlterActivity opens with the field label, and its
				// reply (request 200, result 300) is routed by onActivityResult to the update
				// method for the brand type.
				if(isSelf){
					Intent intent = new Intent(this, SingleLineAlterActivity.class);
					//判断是哪种类型的品牌
					if(brand_type.equals("personal")){
						intent.putExtra("single_line_alter","昵称");
					}else if(brand_type.equals("company")){
						intent.putExtra("single_line_alter","企业名称");
					}
					startActivityForResult(intent,200);
				}
				break;
			case R.id.imageView_share://分享
				openPop2();
				break;
			case R.id.textView_basic_information2:
				setCurrentPage(0);
				break;
			case R.id.textView_recent_dynamic2:
				setCurrentPage(1);
				break;
			case R.id.textView_exercise_joined2:
				setCurrentPage(2);
				break;
			case R.id.textView_basic_information1:
				setCurrentPage(0);
				break;
			case R.id.textView_recent_dynamic1:
				setCurrentPage(1);
				break;
			case R.id.textView_exercise_joined1:
				setCurrentPage(2);
				break;
			case R.id.textView_contact://联系
				call();
				break;
			case R.id.button_update:
				// The label 认证品牌 is set only by getBrandInfo, for a brand of type "0" whose uid is
				// the viewer's, and opens the certification chooser. Otherwise array[0] picks the
				// next step: for personal brands 1, 2 and 3 open ContinueFillUpActivity2, 3 and 4
				// with array[1]; for companies they open the basic, history or auth screens. Other
				// stages do nothing, and each branch that starts a screen also finishes this page.
				if(button_update.getText().toString().equals("认证品牌")){
					showPopUpWindow();
				}else{
					LogUtil.i("msg", "完善度:" + (array != null ? array[0] : null));
					if (brand_type.equals("personal")) {
						if(array != null){
							if (array[0].equals("1")) {
								//填写个人认证
								Intent intent = new Intent(this, ContinueFillUpActivity2.class);
								intent.putExtra("single_line_alter", "个人认证");
								intent.putExtra("multiply_alter", array[1]);
								startActivity(intent);
								finish();
							} else if (array[0].equals("2")) {
								//填写学历认证
								Intent intent = new Intent(this, ContinueFillUpActivity3.class);
								intent.putExtra("single_line_alter", "学历认证");
								intent.putExtra("multiply_alter", array[1]);
								startActivity(intent);
								finish();
							} else if (array[0].equals("3")) {
								//填写职业认证
								Intent intent = new Intent(this, ContinueFillUpActivity4.class);
								intent.putExtra("single_line_alter", "职业认证");
								intent.putExtra("multiply_alter", array[1]);
								startActivity(intent);
								finish();
							}
						}
					} else {
						if(array != null) {
							if (array[0].equals("1")) {
								//填写企业认证基本信息
								Intent intent = new Intent(this, ContinueFillUpActivity.class);
								startActivity(intent);
								finish();
							} else if (array[0].equals("2")) {
								//继续填写企业校企认证
								Intent intent = new Intent(this, ContinueFillUpHistoryActivity.class);
								startActivity(intent);
								finish();
							} else if (array[0].equals("3")) {
								//继续填写企业三证认证
								Intent intent = new Intent(this, ContinueFillUpAuthActivity.class);
								startActivity(intent);
								finish();
							}
						}
					}
				}
				break;
			// Buttons from the popup built in showPopUpWindow; both start AddCompanyBrandActivity
			// with the kind of certification and close the popup, whose dismiss listener restores
			// the window alpha.
			case R.id.button_company://企业认证
				Intent intent = new Intent(this, AddCompanyBrandActivity.class);
				intent.putExtra("single_line_alter","企业认证");
				startActivity(intent);
				ToastUtil.showToast("开始企业品牌认证!");
				popupWindow2.dismiss();
				break;
			case R.id.button_self://个人认证
				Intent intent2 = new Intent(this, AddCompanyBrandActivity.class);
				intent2.putExtra("single_line_alter","个人认证");
				startActivity(intent2);
				ToastUtil.showToast("开始个人品牌!");
				popupWindow2.dismiss();
				break;
			//分享二维码布局
			case R.id.linearLayout_root_popUpWindow:
				popupWindow.dismiss();
				break;
			// Each share target posts the same UMWeb, built in the last successful info callback,
			// and reports the outcome through umShareListener.
			case R.id.linearLayout_qq_share:
				new ShareAction(this)
						.setPlatform(SHARE_MEDIA.QQ)
						.withMedia(web)
						.setCallback(umShareListener)
						.share();
				popupWindow.dismiss();
				break;
			case R.id.linearLayout_wx_share:
				new ShareAction(this)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.withMedia(web)
						.setCallback(umShareListener)
						.share();
				popupWindow.dismiss();
				break;
			case R.id.linearLayout_wb_share:
				new ShareAction(this)
						.setPlatform(SHARE_MEDIA.SINA)
						.withMedia(web)
						.setCallback(umShareListener)
						.share();
				popupWindow.dismiss();
				break;
			case R.id.linearLayout_friend_circle_share:
				new ShareAction(this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.withMedia(web)
						.setCallback(umShareListener)
						.share();
				popupWindow.dismiss();
				break;
			// Copies brand_share_url through NetWorkUtil and confirms with a toast.
			case R.id.linearLayout_copy_address:
				NetWorkUtil.copy_address(brand_share_url,this);
				ToastUtil.showToast("已复制地址");
				popupWindow.dismiss();
				break;
		}
	}

	/**
	 * Builds the share sheet anew on each call, sized to the full screen width and half the screen
	 * height and anchored at the bottom of relativeLayout_root. The window is dimmed to 0.2 alpha
	 * while the sheet shows, and the dismiss listener restores 1.0. Setting a background drawable,
	 * focusable and outside-touchable lets a tap outside the sheet or the back key close it.
	 */
	private void openPop2(){
		View popView = LayoutInflater.from(this)
				.inflate(R.layout.share_two_dimension_code_view, null);
		popupWindow = new PopupWindow(popView, DisplayUtil
				.getDensity_Width(this),
				DisplayUtil.getDensity_Height(this)/2);

		LinearLayout linearLayout_root_popUpWindow = (LinearLayout) popView.findViewById(R.id.linearLayout_root_popUpWindow);
		linearLayout_root_popUpWindow.setOnClickListener(this);
		LinearLayout linearLayout_qq_share = (LinearLayout) popView.findViewById(R.id.linearLayout_qq_share);
		LinearLayout linearLayout_wx_share = (LinearLayout) popView.findViewById(R.id.linearLayout_wx_share);
		LinearLayout linearLayout_wb_share = (LinearLayout) popView.findViewById(R.id.linearLayout_wb_share);
		LinearLayout linearLayout_friend_circle_share = (LinearLayout) popView.findViewById(R.id.linearLayout_friend_circle_share);
		LinearLayout linearLayout_copy_address = (LinearLayout) popView.findViewById(R.id.linearLayout_copy_address);

		linearLayout_qq_share.setOnClickListener(this);
		linearLayout_wx_share.setOnClickListener(this);
		linearLayout_wb_share.setOnClickListener(this);
		linearLayout_friend_circle_share.setOnClickListener(this);
		linearLayout_copy_address.setOnClickListener(this);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout_root), Gravity.BOTTOM
				, 0, 0);
		backgroundAlpha(0.2f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss(){
				backgroundAlpha(1.0f);
			}
		});
	}
	private void showDialog() {
		dialog = new Dialog(this);
		View view = View.inflate(this, R.layout.food_collect_dialog, null);
		dialog.setContentView(view);
		TextView textView_complete = (TextView) view.findViewById(R.id.textView_complete);
		TextView textView_cancel = (TextView) view.findViewById(R.id.textView_cancel);
		textView_cancel.setOnClickListener(this);
		textView_complete.setOnClickListener(this);
		dialog.show();
	}
	/**
	 * Shows the sticky tab bar once the vertical offset y passes height and hides it otherwise,
	 * then recolors the visible row for the current tab before. Example: with height 350, y 400
	 * shows the bar with tab before highlighted; y 300 hides it and highlights the inline row.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		if(y > height){
			LogUtil.i("msg","显示头部view");
			relativeLayout2.setVisibility(View.VISIBLE);
			setTab2Color(before);
		}else{
			LogUtil.i("msg","隐藏头部view");
			relativeLayout2.setVisibility(View.GONE);
			setTab1Color(before);
		}
	}

	/**
	 * Two replies are handled: the gallery pick (request 2, result -1, which is
	 * Activity.RESULT_OK) and the rename (request 200, result 300).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//头像上传相关
		if (requestCode == 2 && resultCode == -1 && data != null) {
			// 获取图片路径
			Uri selectedImage = data.getData();
			// The file path is read from the MediaStore DATA column for the returned content Uri;
			// the file is then compressed by compressWithLs before upload.
			String[] filePathColumns = {MediaStore.Images.Media.DATA};
			Cursor c = this
					.getContentResolver()
					.query(selectedImage, filePathColumns, null,
							null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			String imagePath = c.getString(columnIndex);
			c.close();
			compressWithLs(new File(imagePath));
		}
		// The new name arrives in single_line_alter and is sent, together with array[0] as the
		// percent value, to the update method for the current brand type.
		if (requestCode == 200) {
			if(resultCode== 300) {
				String res = data.getStringExtra("single_line_alter");
				if (brand_type.equals("company")) {
					updateCompanyBrandInfo(res,"name",array[0]);
				} else if (brand_type.equals("personal")) {
					updateSelfBrandInfo(res,"name",array[0]);
				}
			}
		}
	}
	/**
	 * Heights are known only after layout, so the threshold is computed here: the title block
	 * minus the container minus relativeLayout1, for example 600 - 150 - 100 = 350 pixels. It is
	 * recomputed on every focus change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.i("msg","图片高度"+relativeLayout_title.getHeight());
		LogUtil.i("msg","标题高度"+relativeLayout_container.getHeight());
		height = relativeLayout_title.getHeight()-relativeLayout_container.getHeight() -
				relativeLayout1.getHeight();
		LogUtil.i("msg","高度:"+height);
	}

	/**
	 * Index of the tab currently shown; it is -1 until the first setCurrentPage call, so that call
	 * hides nothing.
	 */
	private int before = -1;

	/**
	 * Switches tabs inside one transaction: it hides the previous fragment, then adds the target
	 * on first use or shows it afterwards; choosing the current tab does nothing. Tab 1 receives
	 * content as brand_uid when it is created, so it keeps whatever value content had at that
	 * moment.
	 */
	private void setCurrentPage(int position){
		LogUtil.i("msg","前一项的位子:"+before);
		LogUtil.i("msg","点击了第"+position+"项");
		fragmentTransaction = fragmentManager.beginTransaction();
		boolean added = false;
		if(before != position){
			if(before != -1){
				LogUtil.i("msg","隐藏了第"+before+"项");
				fragmentTransaction.hide(fragments[before]);
			}
			switch(position){
				case 0:
					if(fragments[position] == null){
						basicInformationFragment = new BasicInformationFragment();
						fragments[position] = basicInformationFragment;
						fragmentTransaction.add(R.id.frameLayout1,fragments[position]);
					}else{
						fragmentTransaction.show(fragments[position]);
					}
					break;
				case 1:
					if(fragments[position] == null){
						LogUtil.i("msg","选择最近动态1");
						fragments[position] = new RecentDynamicFragment();
						Bundle bundle = new Bundle();
						bundle.putString("brand_uid", content);
						fragments[position].setArguments(bundle);
						fragmentTransaction.add(R.id.frameLayout1,fragments[position]);
					}else{
						LogUtil.i("msg","选择最近动态2");
						fragmentTransaction.show(fragments[position]);
					}
					break;
				case 2:
					if(fragments[position] == null){
						exerciseJoinedFragment = new ExerciseJoinedFragment();
						fragments[position] = exerciseJoinedFragment;
						fragmentTransaction.add(R.id.frameLayout1,fragments[position]);
						added = true;
					}else{
						fragmentTransaction.show(fragments[position]);
					}
					break;
			}
			//设置选项卡颜色
			if(relativeLayout2.getVisibility() == View.VISIBLE){
				setTab2Color(position);
			}else{
				setTab1Color(position);
			}
			// Recorded before the commit so that the next switch hides this fragment.
			before = position;
			fragmentTransaction.commit();
			// The fetch starts only when tab 2 was added in this call; later visits reuse what the
			// fragment already shows, and refreshes arrive through onMessageEvent.
			if(added){
				//片段加入之后再联网请求数据
				getExerciseJoinedInfo();
			}
		}
	}

	/**
	 * Colors the inline tab row: the tab at position gets #FF5521 and its underline, the other two
	 * get #333333 and no underline. A position outside 0 to 2, such as -1, leaves all three
	 * unselected.
	 */
	private void setTab1Color(int position){
		for(int i = 0;i < 3;i++){
			if(i == position){
				textViews1[i].setTextColor(Color.parseColor("#FF5521"));
				views1[i].setVisibility(View.VISIBLE);

			}else{
				textViews1[i].setTextColor(Color.parseColor("#333333"));
				views1[i].setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Same as setTab1Color, but for the row in the sticky bar.
	 */
	private void setTab2Color(int position) {
		for(int i = 0;i < 3;i++){
			if(i == position){
				textViews2[i].setTextColor(Color.parseColor("#FF5521"));
				views2[i].setVisibility(View.VISIBLE);
			}else{
				textViews2[i].setTextColor(Color.parseColor("#333333"));
				views2[i].setVisibility(View.GONE);
			}
		}
	}
	private void setTitleTheme() {
		if(relativeLayout2.getVisibility() == View.VISIBLE){
		}
	}

	//联网获取企业基本信息
	private void getCompanyBasicInfo(){
		// Loads a company brand by posting login_uid and brand_uid (content) to
		// /api/v1/brand/cinfo; nothing is sent when content is empty. Status 200 fills the share
		// data, phone, company_id, favorite state, basic-information fragment and header.
		String uid = BaseApplication.newInstance().getUid();
		List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("login_uid",uid));
		list.add(new OkHttpUtil.Param("brand_uid",content));
		LogUtil.i("msg","login_uid"+uid);
		LogUtil.i("msg","brand_uid"+content);
		String url = UrlUitls.getApiAddress("/api/v1/brand/cinfo",true);
		LogUtil.i("msg","企业品牌基本地址:"+url);
		if(!TextUtils.isEmpty(content)){
			OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
				@Override
				public void onSuccess(Object response) {
					LogUtil.i("msg","企业基本信息:"+response.toString());
					CompanyBasicInfoRoot basicInfoRoot = new Gson().fromJson(response
							.toString(),CompanyBasicInfoRoot.class);
					if(basicInfoRoot.getStatus() == 200){
						String introduce = basicInfoRoot.getData().getIntroduce();
						im_uid = basicInfoRoot.getData().getIm_uid();
						// The shared address ends with the brand uid; the share thumbnail is the
						// avatar under the image base address, with the launcher icon as its own
						// thumbnail.
						brand_share_url =  "http://api.sample.example/web/cbrand/cobrand.html?uid/"+content;
						web = new UMWeb(brand_share_url);//友盟分享链接
						LogUtil.i("msg","分享地址:http://api.sample.example/web/cbrand/cobrand.html?uid/"+content);
						web .setTitle(title);//标题
						UMImage umImage = new UMImage(BrandDetailActivity.this,BaseApplication.newInstance()
								.getImage_url()+basicInfoRoot.getData().getAvatar());
						UMImage umImage1 = new UMImage(BrandDetailActivity.this,R.mipmap.ic_launcher);
						umImage.setThumb(umImage1);//缩略图
						web.setThumb(umImage);
						web .setDescription(introduce);//描述
						phone = basicInfoRoot.getData().getTelephone();
						company_id = basicInfoRoot.getData().getId() + "";
						is_favorite = basicInfoRoot.getData().getIs_favorite();
						// A brand already favorited gets the gray label and becomes unclickable;
						// otherwise change is set so the next tap adds it.
						if(is_favorite.equals("1")){
							//已经收藏
							change = false;
							textView_collect.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
							textView_collect.setText("已收藏");
							textView_collect.setClickable(false);
						}else{
							change = true;
						}
						basicInformationFragment.setCompanyBasicInfo(basicInfoRoot.getData(),"company",isSelf);
						LogUtil.i("msg","activity基本信息:"+(basicInfoRoot.getData() == null));
						textView_brand.setText(basicInfoRoot.getData().getName());
						textView_views.setText(String.valueOf(basicInfoRoot.getData().getViews())
								+"人浏览");
						textView_likes.setText(String.valueOf(basicInfoRoot.getData().getLikes())
								+"人喜欢");
						LogUtil.i("msg","品牌头像 "+BaseApplication.newInstance().getImage_url()+basicInfoRoot.getData().getAvatar());
						//我的品牌需要读取缓存
						if(isSelf){
							// For the owner the header comes from the local "self" cache, which
							// holds the latest avatar and name saved by saveSelfInfo.
							setImageAndName();
						}else{
							String url = basicInfoRoot.getData().getAvatar();
							if(!StringUtil.isEmpty(url)){
								// Avatars containing http are loaded as given; any other value is
								// relative and gets the image base address prefixed.
								if(url.contains("http")){
									ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, url);
								}else{
									ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, BaseApplication
											.newInstance().getImage_url() + url);
								}
							}
						}
					}else if(basicInfoRoot.getStatus() == 4001){
					// Status 4001 triggers a token refresh and then the same request again; the
					// other network methods here handle 4001 the same way.
					BaseApplication.newInstance().getLoginToken();
					getCompanyBasicInfo();
				}
				}

				@Override
				public void onFailure(Exception e) {
					ToastUtil.showToastLong("网络错误，请检查网络");
				}
			},list);
		}
	}

	/**
	 * Uploads the compressed image file at path to /api/v1/user/avatar. On 200 the returned src is
	 * written as field 0 of the self cache by saveSelfInfo, which also refreshes the header; on
	 * 4001 the same path is uploaded again after a token refresh.
	 */
	private void UpLoadPicture(final String path) {
		LogUtil.i("msg", "原图片地址:" + path);
		List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("image", path));
		String url2 = UrlUitls.getApiAddress("/api/v1/user/avatar", true);
		LogUtil.i("msg", "头像上传地址" + url2);

		OkHttpUtil.uploadImage(url2, new OkHttpUtil.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg", "上传头像返回" + response.toString());
				UpLoadPictureRoot root = new Gson().fromJson(response
						.toString(), UpLoadPictureRoot.class);
				if (root.getStatus() == 200) {
					LogUtil.i("msg",root.toString());
					saveSelfInfo(root.getData().getSrc(),0);
				} else if (root.getStatus() == 4001) {
					BaseApplication.newInstance().getLoginToken();
					UpLoadPicture(path);
				}
			}
			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		}, list);
	}

	//修改企业品牌信息
	private void updateCompanyBrandInfo(final String type_content,final String type,final String brand_percent){
		// Sends one changed field of a company brand: type is the parameter name, type_content its
		// value, and brand_percent goes out as percent. The company id is read again from the
		// brand_percent preference as its second colon-separated part, not from the company_id
		// field. Only type "name" has a success action, which updates the header text and field 3
		// of the self cache.
		SharedPreferences sharedPreferences = getSharedPreferences("brand_percent",MODE_PRIVATE);
		String percent_info = sharedPreferences.getString("brand_percent","");//完善度信息
		String[] arr = percent_info.split(":");
		String uid = BaseApplication.newInstance().getUid();
		List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("uid",uid));
		list.add(new OkHttpUtil.Param("company_id",arr[1]));
		list.add(new OkHttpUtil.Param(type,type_content));
		list.add(new OkHttpUtil.Param("percent",brand_percent));
		LogUtil.i("msg","uid"+uid);
		LogUtil.i("msg","company_id"+arr[1]);
		LogUtil.i("msg","type"+type_content);
		LogUtil.i("msg","请求地址"+UrlUitls.getApiAddress("/api/v1/brand/cupdate",true));
		OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/cupdate",true), new OkHttpUtil
				.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg","修改品牌返回:"+response.toString());
				ResetRoot addRoot = new Gson().fromJson(response.toString(),ResetRoot.class);
				if(addRoot.getStatus() == 200){
					ToastUtil.showToast("修改成功");
					switch(type){
						case "name":
							textView_brand.setText(type_content);
							saveSelfInfo(type_content,1);
							break;
					}
				}else if(addRoot.getStatus() == 4001){
					//更新token
					BaseApplication.newInstance().getLoginToken();
					updateCompanyBrandInfo(type_content,type,brand_percent);
				}
			}
			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		},list);
	}

	//修改个人品牌信息
	private void updateSelfBrandInfo(final String type_content,final String type,final String brand_percent){
		// Personal counterpart of updateCompanyBrandInfo: the id goes out as brand_id and the
		// request goes to /api/v1/brand/pupdate. A successful rename only updates the header text
		// and leaves the self cache as it is.
		SharedPreferences sharedPreferences = getSharedPreferences("brand_percent",MODE_PRIVATE);
		String percent_info = sharedPreferences.getString("brand_percent","");//完善度信息
		String[] arr = percent_info.split(":");
		String uid = BaseApplication.newInstance().getUid();
		List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("uid",uid));
		list.add(new OkHttpUtil.Param("brand_id",arr[1]));
		list.add(new OkHttpUtil.Param(type,type_content));
		list.add(new OkHttpUtil.Param("percent",brand_percent));
		LogUtil.i("msg","uid"+uid);
		LogUtil.i("msg","company_id"+arr[1]);
		LogUtil.i("msg","type"+type_content);
		LogUtil.i("msg","请求地址"+UrlUitls.getApiAddress("/api/v1/brand/cupdate",true));
		OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/pupdate",true), new OkHttpUtil
				.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg","修改品牌返回:"+response.toString());
				ResetRoot resetRoot = new Gson().fromJson(response.toString(),ResetRoot.class);
				if(resetRoot.getStatus() == 200){
					ToastUtil.showToast("修改成功");
					switch(type){
						case "name":
							textView_brand.setText(type_content);
							break;
					}
				}else if(resetRoot.getStatus() == 4001){
					//更新token
					BaseApplication.newInstance().getLoginToken();
					updateSelfBrandInfo(type_content,type,brand_percent);
				}
			}
			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		},list);
	}

	/**
	 * Loads a personal brand from /api/v1/brand/pinfo with the same parameters as
	 * getCompanyBasicInfo, and skips the request when content is empty. On 200 the signature
	 * becomes the share description, link_ways is kept as phone, an is_friend of "1" grays and
	 * disables the add-friend button, and the data goes to basicInformationFragment.
	 */
	private void getSelfBrandData(){
		String uid = BaseApplication.newInstance().getUid();
		List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("login_uid",uid));
		list.add(new OkHttpUtil.Param("brand_uid",content));
		LogUtil.i("msg","login_uid"+uid);
		LogUtil.i("msg","brand_uid"+content);
		String url = UrlUitls.getApiAddress("/api/v1/brand/pinfo",true);
		LogUtil.i("msg","个人品牌基本地址:"+url);
		if(!TextUtils.isEmpty(content)){
		OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg","个人基本信息:"+response.toString());
				SelfBrandBasicInfoRoot basicInfoRoot = new Gson().fromJson(response
						.toString(),SelfBrandBasicInfoRoot.class);
				if(basicInfoRoot.getStatus() == 200){
					String introduce = basicInfoRoot.getData().getSignature();
					im_uid = basicInfoRoot.getData().getIm_uid();
					 brand_share_url = "http://api.sample.example/web/pbrand/personalbrand.html?uid/"+content;
					web = new UMWeb(brand_share_url);//友盟分享链接
					LogUtil.i("msg","分享地址:http://api.sample.example/web/pbrand/personalbrand.html?uid/"+content);
					web .setTitle(title);//标题
					UMImage image = new UMImage(BrandDetailActivity.this,BaseApplication.newInstance()
							.getImage_url()+basicInfoRoot.getData().getAvatar());
							UMImage umImage1 = new UMImage(BrandDetailActivity.this,R.mipmap.ic_launcher);
							image.setThumb(umImage1);//缩略图
					web.setThumb(image);
					web .setDescription(introduce);//描述
					if(basicInfoRoot.getData().getIs_friend().equals("1")){
						textView_collect.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
						textView_collect.setText("已添加");
						textView_collect.setClickable(false);
					}
					phone = basicInfoRoot.getData().getLink_ways();
					company_id = basicInfoRoot.getData().getId() + "";
					basicInformationFragment.setSelfBasicInfo(basicInfoRoot.getData(),"personal",isSelf);
					textView_views.setText(String.valueOf(basicInfoRoot.getData().getViews())
							+"人浏览");
					textView_likes.setText(String.valueOf(basicInfoRoot.getData().getLikes())
							+"人喜欢");
					LogUtil.i("msg","品牌头像 "+BaseApplication.newInstance().getImage_url()+basicInfoRoot.getData().getAvatar());
					//我的品牌需要读取缓存
					if(isSelf){
						setImageAndName();
					}else{
						// Other viewers see the nickname from the response; the owner sees the
						// cached name set by setImageAndName instead.
						textView_brand.setText(basicInfoRoot.getData().getNick());
						String url = basicInfoRoot.getData().getAvatar();
						if(!StringUtil.isEmpty(url)){
							if(url.contains("http")){
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, url);
							}else{
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, BaseApplication
										.newInstance().getImage_url() + url);
							}
						}
					}
				}else if(basicInfoRoot.getStatus() == 4001){
					BaseApplication.newInstance().getLoginToken();
					getSelfBrandData();
				}
			}

			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		},list);
	}
	}

	//打开聊天页面
	private void call() {
		// Opens the chat screen from the application's IM kit for im_uid, which the info callbacks
		// fill in.
		LogUtil.i("msg","im_uid "+im_uid);
		LogUtil.i("msg","appkey YOUR_IM_APP_KEY");
		Intent intent = BaseApplication.newInstance().getmIMKit().getChattingActivityIntent(im_uid,"YOUR_IM_APP_KEY");
		startActivity(intent);
	}

	//联网收藏
	private void upLoadCollectStatus(final String action,final boolean ischanges) {
		// Posts uid, company_id and action ("add" or "cancel") to /api/v1/brand/favorite. On 200,
		// ischanges true means an add succeeded: change turns false and the label goes gray; false
		// means a cancel succeeded and restores the red label. A 4001 reply repeats the request
		// with the current change value as the flag.
		List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("uid",BaseApplication.newInstance().getUid()));
		list.add(new OkHttpUtil.Param("company_id",company_id));
		list.add(new OkHttpUtil.Param("action",action));
		OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/favorite",true), new OkHttpUtil.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg","收藏:"+response.toString());
				BrandAddRoot addRoot = new Gson().fromJson(response.toString(),BrandAddRoot.class);
				if(addRoot.getStatus() == 200){
					if(ischanges){
						change = false;
						textView_collect.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
						textView_collect.setText("已收藏");
					}else{
						change = true;
						textView_collect.setBackgroundResource(R.drawable.four_corners_red_solid_shape);
						textView_collect.setText("收藏");
					}
				}else if(addRoot.getStatus() == 4001){
					//更新token
					BaseApplication.newInstance().getLoginToken();
					upLoadCollectStatus(action,change);
				}
			}
			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		},list);
	}

	//品牌申请成为好友
	public void upLoadFriendsAddInfo() {
		// Sends a friend request for the brand owner (content) to /api/v1/brand/friend. On 200 the
		// button is grayed, disabled and relabeled, and AddFriendsEnsureActivity opens with
		// content as to_uid.
		String uid = BaseApplication.newInstance().getUid();
		List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("login_uid",uid));
		list.add(new OkHttpUtil.Param("brand_uid",content));
		LogUtil.i("msg","login_uid"+uid);
		LogUtil.i("msg","brand_uid"+content);
		OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/brand/friend",true), new OkHttpUtil
				.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg","加好友:"+response.toString());
				BrandAddRoot pictureRoot = new Gson().fromJson(response.toString(),
						BrandAddRoot.class);
				if(pictureRoot.getStatus() == 200){
					textView_collect.setText("已申请");
					textView_collect.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
					textView_collect.setClickable(false);
					Intent intent = new Intent(BrandDetailActivity.this, AddFriendsEnsureActivity.class);
					intent.putExtra("to_uid",content);
					startActivity(intent);
				}else if(pictureRoot.getStatus() == 4001){
					//更新token
					BaseApplication.newInstance().getLoginToken();
					upLoadFriendsAddInfo();
				}
			}
			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		},list);
	}
	
	/**
	 * Share callbacks that only toast the outcome with the platform name; onError also logs the
	 * throwable's message when one is given.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(BrandDetailActivity.this, platform + " 分享成功啦", Toast
					.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BrandDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BrandDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the share API held for this activity and unregisters from EventBus, matching
		// the register call in beforeInitView.
		super.onDestroy();
		UMShareAPI.get(this).release();
		EventBus.getDefault().unregister(this);
	}

	//获取参与活动人数信息
	private void getExerciseJoinedInfo(){
		// Fetches the joined activities for content from /api/v1/brand/join and hands the whole
		// response to exerciseJoinedFragment: flag 0 for status 200, flag 1 for status 5000, which
		// the code treats as no data. Callers must make sure tab 2 has been added first, because
		// the callback uses exerciseJoinedFragment.
		String uid = BaseApplication.newInstance().getUid();
		List<OkHttpUtil.Param> list = new ArrayList<>();
		LogUtil.i("msg","brand_uid:"+content);
		list.add(new OkHttpUtil.Param("brand_uid",content));
		list.add(new OkHttpUtil.Param("login_uid",uid));
		LogUtil.i("msg","登录uid:"+uid);
		LogUtil.i("msg","post请求地址:"+UrlUitls.getApiAddress("/api/v1/brand/join",true));
		OkHttpUtil.post( UrlUitls.getApiAddress("/api/v1/brand/join",true), new OkHttpUtil.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg","参与活动数据:"+response.toString());
				ExerciseJoinerRoot joinerRoot= new Gson().fromJson(response.toString(), ExerciseJoinerRoot.class);
				if(joinerRoot.getStatus() == 200){
					exerciseJoinedFragment.setExerciseJoinedInfo(joinerRoot,0);
				}else if(joinerRoot.getStatus() == 4001){
					BaseApplication.newInstance().getLoginToken();
					getExerciseJoinedInfo();
				}else if(joinerRoot.getStatus() == 5000){
					//没有数据
					exerciseJoinedFragment.setExerciseJoinedInfo(joinerRoot,1);
				}
			}
			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		},list);
	}

	/**
	 * Refresh requests from other screens: the event text chooses whether to reload the company
	 * details, the personal details or the joined activities; any other text is only logged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BrandPictureEvent event){
		String msg = event.getMsg();
		if(msg.equals("企业品牌")){
			//重新刷新数据
			getCompanyBasicInfo();
		}else if(msg.equals("个人品牌")){
			//重新刷新数据
			getSelfBrandData();
		}else if(msg.equals("参与活动")){
			//重新刷新数据
			getExerciseJoinedInfo();
		}
		LogUtil.i("msg","内容："+msg);
	}

	/**
	 * 设置屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha){
		// Changes the alpha of this activity's whole window; both popups dim it to 0.2 while open,
		// and their dismiss listeners restore 1.0.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Rewrites the cached profile stored under "self" as fields joined by &&&&. Type 0 replaces
	 * field 0, the avatar path, and type 1 replaces field 3, the displayed name; fields up to 16
	 * are copied otherwise, so the stored string needs at least 17 fields. Example:
	 * a&&&&b&&&&c&&&&Old... with type 1 and New becomes a&&&&b&&&&c&&&&New...; any other type
	 * writes an empty string.
	 */
	private void saveSelfInfo(String content,int type) {
		SharedPreferences preferences = getSharedPreferences("self",
				Context.MODE_PRIVATE);
		String self = preferences.getString("self", "");
		// The limit -1 keeps trailing empty fields, so empty values at the end still occupy their
		// indexes.
		String[] res = self.split("&&&&", -1);
		StringBuilder stringBuilder = new StringBuilder();
		if(type == 0){
			stringBuilder.append(content).append("&&&&").append(res[1]).append("&&&&").append(res[2])
					.append("&&&&").append(res[3]).append("&&&&").append(res[4])
					.append("&&&&").append(res[5]).append("&&&&").append(res[6])
					.append("&&&&").append(res[7]).append("&&&&").append(res[8])
					.append("&&&&").append(res[9]).append("&&&&").append(res[10])
					.append("&&&&").append(res[11]).append("&&&&").append(res[12])
					.append("&&&&").append(res[13]).append("&&&&").append(res[14])
					.append("&&&&").append(res[15]).append("&&&&").append(res[16]);
		}else if(type == 1){
			stringBuilder.append(res[0]).append("&&&&").append(res[1]).append("&&&&").append(res[2])
					.append("&&&&").append(content).append("&&&&").append(res[4])
					.append("&&&&").append(res[5]).append("&&&&").append(res[6])
					.append("&&&&").append(res[7]).append("&&&&").append(res[8])
					.append("&&&&").append(res[9]).append("&&&&").append(res[10])
					.append("&&&&").append(res[11]).append("&&&&").append(res[12])
					.append("&&&&").append(res[13]).append("&&&&").append(res[14])
					.append("&&&&").append(res[15]).append("&&&&").append(res[16]);
		}
		LogUtil.i("msg", "保存的个人信息：" + stringBuilder.toString());
		// commit returns after the write, so the preference already holds the new string when the
		// event is posted and when setImageAndName reads it.
		preferences.edit().putString("self", stringBuilder.toString())
				.commit();
		//将信息发送出去
		EventBus.getDefault().post(new MySelfEvent(stringBuilder.toString()));
		setImageAndName();
	}

	//压缩图片
	private void compressWithLs(File file) {
		// Compresses the picked image with Luban at THIRD_GEAR under a timestamp filename. The
		// compressed path is passed to handler as a Message, so UpLoadPicture starts from
		// handler's thread; a failure only shows a toast.
		Luban.get(this)
				.load(file)
				.putGear(Luban.THIRD_GEAR)
				.setFilename(System.currentTimeMillis() + "")
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
						LogUtil.i("msg", "开始优化");
					}

					@Override
					public void onSuccess(File file) {
						android.util.Log.i("msg", "优化后路径 " + file.getAbsolutePath());
						// Message.obtain takes a pooled message; obj carries the absolute path of
						// the compressed file.
						Message msg = Message.obtain();
						String path = file.getAbsolutePath();
						msg.obj = path;
						handler.sendMessage(msg);
					}
					@Override
					public void onError(Throwable e) {
						LogUtil.i("msg", "错误");
						ToastUtil.showToast("图片处理失败，请重试");
					}
				}).launch();
	}

	/**
	 * Used when the intent carries no brand_type: posts login_uid and the intent's uid to
	 * /api/v1/brand/info and lets the response decide ownership and brand type. Ownership compares
	 * the logged-in uid with the brand's uid and applies the owner or visitor layout again. Then
	 * content is replaced by the brand's uid, and one of three branches runs on brand_type: "0",
	 * "company" or "personal". Any other value only keeps the friend state, ownership and im_uid.
	 */
	private void getBrandInfo(){
		final List<OkHttpUtil.Param> list = new ArrayList<>();
		list.add(new OkHttpUtil.Param("login_uid", BaseApplication.newInstance().getUid()));
		list.add(new OkHttpUtil.Param("brand_uid", uid));
		LogUtil.i("msg","login_uid "+BaseApplication.newInstance().getUid());
		LogUtil.i("msg","brand_uid "+uid);
		LogUtil.i("msg","地址 "+ UrlUitls.getApiAddress("/api/v1/brand/info",true));
		OkHttpUtil.post( UrlUitls.getApiAddress("/api/v1/brand/info",true), new OkHttpUtil.ResultCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.i("msg","获取品牌基本信息 "+response.toString());
				BrandDetailRoot detailRoot = new Gson().fromJson(response.toString(),BrandDetailRoot.class);
				if(detailRoot.getStatus() == 200){
					//判断是否已是好友
					if(detailRoot.getData().getIs_friend() != null){
						if(detailRoot.getData().getIs_friend().equals("1")){
							//设置添加好友的点击效果
							textView_collect.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
							textView_collect.setText("已添加");
							textView_collect.setClickable(false);
						}
					}
					String my_uid = BaseApplication.newInstance().getUid();
					String uid  = detailRoot.getData().getUid();
					if(my_uid.equals(uid)){
						isSelf = true;
					}else{
						isSelf = false;
					}
					if(isSelf){
						LogUtil.i("msg","我的");
						linearLayout_bottom_contact.setVisibility(View.GONE);
						button_update.setVisibility(View.VISIBLE);
						if(array[0].equals("4")){
							relativeLayout_contact.setVisibility(View.GONE);
							view_bottom.setVisibility(View.GONE);
						}
					}else{
						LogUtil.i("msg","不是我的");
						button_update.setVisibility(View.GONE);
						linearLayout_bottom_contact.setVisibility(View.VISIBLE);
					}
					im_uid = detailRoot.getData().getIm_uid();
					LogUtil.i("msg","im_uid "+im_uid);
					// Type "0" is handled as a personal brand without shown details: share is
					// hidden, the tab area is replaced by the no-data text, and for an owner the
					// update button is relabeled 认证品牌 so that onClick opens the certification
					// chooser.
					if(detailRoot.getData().getBrand_type().equals("0")){
						//设置品牌类型
						BrandDetailActivity.this.brand_type = "personal";
						content = detailRoot.getData().getUid();
						imageView_share.setVisibility(View.GONE);
						textView_views.setText(String.valueOf(detailRoot.getData().getViews())
								+"人浏览");
						textView_likes.setText(String.valueOf(detailRoot.getData().getLikes())
								+"人喜欢");
						//地址
						if(!StringUtil.isEmpty(detailRoot.getData().getCity_name())){
							textView_address.setText(detailRoot.getData().getCity_name());
						}else{
							textView_address.setText("暂无");
						}
						//性别
						if(detailRoot.getData().getSex() != null){
							if(detailRoot.getData().getSex().equals("F")){
								imageView_gender.setImageResource(R.mipmap.woman_white);
							}else{
								imageView_gender.setImageResource(R.mipmap.man_white);
							}
						}else{
							imageView_gender.setImageResource(R.mipmap.man_white);
						}
						//标签
						if(detailRoot.getData().getType() != null){
							textView_tag.setText(detailRoot.getData().getType());
						}else{
							textView_tag.setText("暂无");
						}

						//头像
						if(isSelf){
							setImageAndName();
						}else{
							textView_brand.setText(detailRoot.getData().getName());
							String url = detailRoot.getData().getAvatar();
							LogUtil.i("msg","品牌头像 "+BaseApplication.newInstance()
									.getImage_url()+url);
							if (StringUtil.isEmpty(url)) {
								LogUtil.i("msg","品牌头像为空");
							} else if (url.contains("http://")) {
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, detailRoot.getData().getAvatar());
							}else{
								url = BaseApplication.newInstance().getImage_url()+url;
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, url);
							}
						}
						//加载暂无数据
						frameLayout1.setVisibility(View.GONE);
						textView_no_data.setVisibility(View.VISIBLE);
						if(detailRoot.getData().getUid().equals(BaseApplication
								.newInstance().getUid()) ){
							button_update.setVisibility(View.VISIBLE);
							button_update.setText("认证品牌");
							linearLayout_bottom_contact.setVisibility(View.GONE);
						}
					}else if(detailRoot.getData().getBrand_type().equals("company")){
						//设置品牌类型
						BrandDetailActivity.this.brand_type = "company";
						// The company branch rebuilds a CompanyBasicInfoData from the generic
						// response, so basicInformationFragment receives the same type as after
						// /cinfo. It then applies the same share, favorite and header steps as
						// getCompanyBasicInfo.
						content = detailRoot.getData().getUid();
						textView_collect.setText("收藏");
						//创建企业基本信息
						CompanyBasicInfoData data = new CompanyBasicInfoData(detailRoot.getData()
								.getId(),detailRoot.getData().getIntroduce(),detailRoot.getData()
								.getName(),detailRoot.getData().getViews(),detailRoot.getData()
								.getLikes(),detailRoot.getData().getTelephone(),detailRoot
								.getData().getRequires(),detailRoot.getData().getCategory_ids(),
								detailRoot.getData().getAddress(),detailRoot.getData()
										.getLng_lat(),detailRoot.getData().getImg(),detailRoot.getData()
								.getHonor(),detailRoot.getData().getHistory(),
								detailRoot.getData().getCate_name(),detailRoot.getData().getNick(),
								detailRoot.getData().getAvatar(),detailRoot.getData().getScale(),
								detailRoot.getData().getCategorys(),detailRoot.getData().getIs_like(),
								detailRoot.getData().getAuth(),detailRoot.getData().getIs_favorite(),
								detailRoot.getData().getProvide(),detailRoot.getData().getNeed(),
								detailRoot.getData().getCondition(),detailRoot.getData().getExpress(),
								detailRoot.getData().getArea());
						// Wrapped in a CompanyBasicInfoRoot with the response msg and status; only
						// its data is read below.
						CompanyBasicInfoRoot root = new CompanyBasicInfoRoot
								(detailRoot.getMsg(),data,detailRoot.getStatus());
						String introduce = root.getData().getIntroduce();
						brand_share_url =  "http://api.sample.example/web/cbrand/cobrand.html?uid/"+content;
						web = new UMWeb(brand_share_url);//友盟分享链接
						LogUtil.i("msg","分享地址:UrlUitls.COMPANY_BRAND_SHARE"+content);
						web .setTitle(title);//标题
						UMImage umImage = new UMImage(BrandDetailActivity.this,BaseApplication.newInstance()
								.getImage_url()+root.getData().getAvatar());
						UMImage umImage1 = new UMImage(BrandDetailActivity.this,R.mipmap.ic_launcher);
						umImage.setThumb(umImage1);//缩略图
						web.setThumb(umImage);
						web .setDescription(introduce);//描述
						phone = root.getData().getTelephone();
						company_id = root.getData().getId() + "";
						is_favorite = root.getData().getIs_favorite();
						if(is_favorite.equals("1")){
							//已经收藏
							change = false;
							textView_collect.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
							textView_collect.setText("已收藏");
							textView_collect.setClickable(false);
						}else{
							change = true;
						}
						basicInformationFragment.setCompanyBasicInfo(data,"company",isSelf);
						LogUtil.i("msg","activity基本信息:"+(root.getData() == null));

						textView_views.setText(String.valueOf(root.getData().getViews())
								+"人浏览");
						textView_likes.setText(String.valueOf(root.getData().getLikes())
								+"人喜欢");
						LogUtil.i("msg","品牌头像 "+BaseApplication.newInstance().getImage_url()+root.getData().getAvatar());
						if(isSelf){
							setImageAndName();
						}else{
							textView_brand.setText(root.getData().getName());
							String url = root.getData().getAvatar();
							if (StringUtil.isEmpty(url)) {
								LogUtil.i("msg","品牌头像为空");
							} else if (url.contains("http://")) {
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, root.getData().getAvatar());
							}else{
								url = BaseApplication.newInstance().getImage_url()+url;
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, url);
							}
						}

					}else if(detailRoot.getData().getBrand_type().equals("personal")){
						// is_friend is set to "0" or "1" here, so the equals check further down
						// never meets null.
						if(detailRoot.getData().getIs_friend() == null){
							is_friend = "0";
						}else{
							if(detailRoot.getData().getIs_friend().equals("1")){
								is_friend = "1";
							}else{
								is_friend = "0";
							}
						}
						//设置品牌类型
						BrandDetailActivity.this.brand_type = "personal";
						content = detailRoot.getData().getUid();
						textView_collect.setText("添加好友");
						// The personal response is copied field by field into
						// SelfBrandBasicInfoData, the type setSelfBasicInfo takes; the argument
						// order follows that constructor.
						SelfBrandBasicInfoData basicInfoData = new SelfBrandBasicInfoData(detailRoot
								.getData().getId(),detailRoot.getData().getName(),detailRoot.getData()
								.getSex(),detailRoot.getData().getAge(),
								detailRoot.getData().getCategory_id(),detailRoot.getData()
								.getIntroduce(),detailRoot.getData().getFavorite(),
								detailRoot.getData().getHistory(),detailRoot.getData().getAddress(),
								detailRoot.getData().getLink_ways(),detailRoot.getData().getAuthentication(),
								detailRoot.getData().getRecommend(),detailRoot.getData().getRequires(),
								detailRoot.getData().getCreate_time(),detailRoot.getData().getViews(),
								detailRoot.getData().getUid(),detailRoot.getData().getStatus(),
								detailRoot.getData().getLikes(),detailRoot.getData().getOpen(),
								detailRoot.getData().getSignature(),detailRoot.getData().getLng_lat(),
								detailRoot.getData().getNick(),detailRoot.getData().getGender(),
								detailRoot.getData().getCity_name(),detailRoot.getData().getAvatar(),
								detailRoot.getData().getCategory_name(),detailRoot.getData().getImg(),
								detailRoot.getData().getEducation(),detailRoot.getData().getOccupation(),
								detailRoot.getData().getIs_friend(),detailRoot.getData().getProvide(),detailRoot.getData().getNeed(),
								detailRoot.getData().getCondition(),detailRoot.getData().getExpress(),
								detailRoot.getData().getArea());

						String introduce = detailRoot.getData().getSignature();
						brand_share_url =  "http://api.sample.example/web/pbrand/personalbrand.html?uid/"+content;
						web = new UMWeb(brand_share_url);//友盟分享链接
						LogUtil.i("msg","分享地址:http://api.sample.example/web/pbrand/personalbrand.html?uid/"+content);
						web .setTitle(title);//标题
						UMImage image = new UMImage(BrandDetailActivity.this,BaseApplication.newInstance()
								.getImage_url()+detailRoot.getData().getAvatar());
						UMImage umImage1 = new UMImage(BrandDetailActivity.this,R.mipmap.ic_launcher);
						image.setThumb(umImage1);//缩略图
						web.setThumb(image);
						web .setDescription(introduce);//描述
						if(is_friend.equals("1")){
							textView_collect.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
							textView_collect.setText("已添加");
							textView_collect.setClickable(false);
						}
						phone = detailRoot.getData().getLink_ways();
						company_id = detailRoot.getData().getId() + "";
						basicInformationFragment.setSelfBasicInfo(basicInfoData,"personal",isSelf);
						textView_views.setText(String.valueOf(detailRoot.getData().getViews())
								+"人浏览");
						textView_likes.setText(String.valueOf(detailRoot.getData().getLikes())
								+"人喜欢");
						LogUtil.i("msg","品牌头像 "+BaseApplication.newInstance().getImage_url()+detailRoot.getData().getAvatar());
						//我的品牌需要读取缓存
						if(isSelf){
							setImageAndName();
						}else{
							textView_brand.setText(detailRoot.getData().getNick());
							String url = detailRoot.getData().getAvatar();
							if (StringUtil.isEmpty(url)) {
								LogUtil.i("msg","品牌头像为空");
							} else if (url.contains("http://")) {
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, detailRoot.getData().getAvatar());
							}else{
								url = BaseApplication.newInstance().getImage_url()+url;
								ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, url);
							}
						}
						if(detailRoot.getData().getSex() != null){
							if(detailRoot.getData().getSex().equals("F")){
								imageView_gender.setImageResource(R.mipmap.woman_white);
							}else{
								imageView_gender.setImageResource(R.mipmap.man_white);
							}
						}else{
							imageView_gender.setImageResource(R.mipmap.man_white);
						}
					}
				}else if(detailRoot.getStatus() == 4001){
					BaseApplication.newInstance().getLoginToken();
					getBrandInfo();
				}
			}
			@Override
			public void onFailure(Exception e) {
				ToastUtil.showToastLong("网络错误，请检查网络");
			}
		},list);
	}

	/**
	 * Certification chooser; created by showPopUpWindow and dismissed by the button_company and
	 * button_self cases.
	 */
	PopupWindow popupWindow2 = null;
	/**
	 * Shows the chooser across the full screen at the top-left of relativeLayout_root, dims the
	 * window to 0.2 and restores it on dismiss. Taps on either button go to onClick, which starts
	 * the matching certification.
	 */
	private void showPopUpWindow() {
		View view = View.inflate(this, R.layout.identification_popupwindow, null);
		popupWindow2 = new PopupWindow(view, DisplayUtil.getDensity_Width(this),
				DisplayUtil.getDensity_Height(this));
		popupWindow2.showAtLocation((View) findViewByIdNoCast(R.id.relativeLayout_root), Gravity.NO_GRAVITY, 0, 0);
		popupWindow2.setFocusable(true);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		//为控件赋值
		Button button_company = (Button) view.findViewById(R.id.button_company);
		Button button_self = (Button) view.findViewById(R.id.button_self);
		RelativeLayout relativeLayout_root = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_root);
		button_company.setOnClickListener(this);
		button_self.setOnClickListener(this);
		relativeLayout_root.setOnClickListener(this);
		//设置背景
		backgroundAlpha(0.2f);
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss(){
				backgroundAlpha(1f);
			}
		});
	}

	private void setImageAndName(){
		SharedPreferences preferences = getSharedPreferences("self",
				Context.MODE_PRIVATE);
		String self = preferences.getString("self", "");
		if (!StringUtil.isEmpty(self)) {
			String[] arr = self.split("&&&&");
			//加载自己头像
			String image_path = arr[0];
			if (image_path.contains("http://") || image_path.contains("https://")) {
				LogUtil.i("msg", "头像地址 " + image_path);
				LogUtil.i("msg", "设置了头像");
				ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic, image_path);
			} else {
				LogUtil.i("msg", "头像地址 " + BaseApplication
						.newInstance().getImage_url() + image_path);
				LogUtil.i("msg", "设置了头像");
				ImageLoader.getInstance().disPlayImage(simpleDraweeView_pic,
						BaseApplication.newInstance().getImage_url() + image_path);
			}
			//设置名字
			textView_brand.setText(arr[3]);
			LogUtil.i("msg", "名字 " + arr[3]);
		}
	}

	/**
	 * Receives compressed file paths from compressWithLs and starts the avatar upload; the
	 * no-argument Handler binds to the looper of the thread that creates the activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String new_path = (String) msg.obj;
			LogUtil.i("msg","新路径 "+new_path);
			UpLoadPicture(new_path);
		}
	};
}
