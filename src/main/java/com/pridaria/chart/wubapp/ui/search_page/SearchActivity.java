/*
 * Runs keyword search: typed text, a tapped hot keyword or a tapped history entry each send a POST
 * through getSearchData, and replies fill a popup list anchored under the title bar. Tapping a
 * result saves the searched keyword to history, opens the exercise detail screen and finishes this
 * one. initData loads hot keywords with a GET into the upper grid. Both requests react to status
 * 4001 by asking BaseApplication for a login token and sending the same request once more. History
 * is kept as one string under key "history" in the "history" preferences, entries joined by
 * "&&&&", and getSearchHistory splits it back into a list.
 */
package com.pridaria.chart.wubapp.ui.search_page;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.HotSearchRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.SearchRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private GridView gridView,gridView_history;
    private TextView textView_no_data;
    private ListView listView;
    private EditText editText_search;
    private PopupWindow popupWindow;
    /**
     * Popup content inflated once in initView; every popup reuses it, and listView and
     * textView_no_data are its children.
     */
    private View view;
    /**
     * Adapter for the latest reply with status 200; the popup's item click reads the tapped
     * exercise from it.
     */
    private SearchListViewAdapter adapter;
    private SearchAdapter searchHistoryAdapter;
    /**
     * Hot keyword adapter, set only when the recommend request returns 200; until then the grid is
     * empty and gets no item clicks.
     */
    private SearchAdapter searchAdapter;
    // The keyword whose results the popup shows; a tapped result keeps it in history.
    private String searchedKeyword;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean searchTokenRetried, recommendTokenRetried;

    @Override
    public int getContentViewId() {
        return R.layout.search_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        gridView_history = (GridView) findViewByIdNoCast(R.id.gridView_history);
        view = View.inflate(this, R.layout.search_popupwindow, null);
        textView_no_data = view.findViewById(R.id.textView_no_data);
        listView = view.findViewById(R.id.listView);
        gridView = findViewByIdNoCast(R.id.gridView);
        editText_search = findViewByIdNoCast(R.id.editText_search);
        setOnClick(findViewByIdNoCast(R.id.imageView_back),
                findViewByIdNoCast(R.id.imageView_cancel),findViewByIdNoCast(R.id.textView_clear));
        editText_search.addTextChangedListener(textWatcher);

        // A hot keyword is searched directly, without being put into the edit text.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //这里得到关键字
                LogUtil.i("msg2", "关键字:" + searchAdapter.getItem(i));
                //得到搜索命令后，让这个命令就是关键字，然后去后台搜索
                //这里是得到关键词后，去后台搜索
                getSearchData(searchAdapter.getItem(i));
            }
        });
        //实现的功能  设置收索记录
        searchHistoryAdapter = new SearchAdapter(this,getSearchHistory());
        // History is read once when this adapter is built, so keywords saved later appear only
        // when the screen is opened again.
        gridView_history.setAdapter(searchHistoryAdapter);
        gridView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtil.i("msg2", "历史关键字:" + searchHistoryAdapter.getItem(i));
                getSearchData(searchHistoryAdapter.getItem(i));
            }
        });

    }

    @Override
    public void initData() {
        getSearchRecommend();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                LogUtil.i("msg", "点击了返回!!!");
                hideSoftInput(this);
                finish();
                break;
            case R.id.imageView_cancel:
                // Detaching the watcher around setText keeps the clear from reaching
                // onTextChanged, so it sends no request and does not dismiss an open popup.
                editText_search.removeTextChangedListener(textWatcher);
                LogUtil.i("msg", "点击了取消!!!");
                editText_search.setText("");
                editText_search.addTextChangedListener(textWatcher);
                break;
                //清除搜索历史
            case R.id.textView_clear:
                //清空搜索历史数据
                searchHistoryAdapter.getData().clear();
                //清空本地数据
                getSharedPreferences("history",MODE_PRIVATE).edit().clear().commit();
                // The adapter's list and the whole history preferences file are emptied above;
                // commit writes synchronously, then the grid is redrawn.
                searchHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every change that leaves non-empty text sends its own request, so typing "run" sends
            // "r", "ru" and "run"; emptying the field dismisses the popup instead.
            final String keyword = editText_search.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                getSearchData(keyword);
            } else {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /***
     * 获取搜索数据
     *
     */
    private void getSearchData(final String keyword) {
        // The uid is read at call time and sent with the keyword as POST parameters.
        String uid = BaseApplication.newInstance().getUid();
        String url = UrlUitls.getApiAddress("/api/v1/active/search", true);
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("keywords", keyword));
        list.add(new OkHttpUtil.Param("uid", uid));
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
                // A screen left before the reply shows no popup: its window is gone.
                if (isFinishing()) {
                    return;
                }
                SearchRoot searchRoot = new Gson().fromJson(response.toString(), SearchRoot.class);
                // The flag allows one re-send per run of 4001 replies: a first 4001 sets it and
                // re-sends, a second 4001 finds it set, gives up and clears it, and any other
                // status also clears it, so a later search may retry again.
                boolean retryToken = searchRoot.getStatus() == 4001 && !searchTokenRetried;
                searchTokenRetried = retryToken;
                // The popup is created on the first reply of any status, before its content is
                // chosen, and reused while it stays showing; after dismissal a new popup is built
                // around the same view.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPopUpWindow();
                }
                // 200 shows the results, 4001 asks for a login token and repeats the same keyword
                // once, and 5000 shows no data. Any other status leaves the popup content unchanged.
                if (searchRoot.getStatus() == 200) {
                    listView.setVisibility(View.VISIBLE);
                    textView_no_data.setVisibility(View.GONE);
                    // searchedKeyword changes only together with the shown results, so a tapped
                    // row is saved under the keyword that produced it.
                    adapter = new SearchListViewAdapter(SearchActivity.this, searchRoot.getData().getData());
                    searchedKeyword = keyword;
                    listView.setAdapter(adapter);
                } else if(retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    getSearchData(keyword);
                } else if(searchRoot.getStatus() == 5000) {
                    // Status 5000 hides the list and shows the no-data text in its place.
                    listView.setVisibility(View.GONE);
                    textView_no_data.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Exception e) {
                // A failed request only shows a toast; an open popup keeps its previous results.
                ToastUtil.showToast("获取数据失败!");
            }
        }, list);
    }
    /***
     * 获取热门搜索关键字
     *
     */
    private void getSearchRecommend() {
        String uid = BaseApplication.newInstance().getUid();
        // The uid goes into the URL path, e.g. uid 7 gives a path ending in /recommend/uid/7.
        String url = UrlUitls.getApiAddress("/api/v1/active/recommend", true)+"/uid/"+uid;

        OkHttpUtil.get(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", response.toString());
                HotSearchRoot searchRoot = new Gson().fromJson(response.toString(), HotSearchRoot.class);
                // Same one-retry scheme as getSearchData, with its own flag so the two requests do
                // not affect each other's retry.
                boolean retryToken = searchRoot.getStatus() == 4001 && !recommendTokenRetried;
                recommendTokenRetried = retryToken;
                if (searchRoot.getStatus() == 200) {
                    //在这里设置热门搜索
                    searchAdapter = new SearchAdapter(SearchActivity.this,searchRoot.getData());
                    gridView.setAdapter(searchAdapter);
                }else if(retryToken) {
                    BaseApplication.newInstance().getLoginToken();
                    getSearchRecommend();
                }

            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("获取数据失败!");
            }
        });
    }

    /***
     * 展示搜索结果弹窗
     */
    private void showPopUpWindow() {

        // Width is the screen width and height is the screen height minus the title bar's measured
        // height, so the popup covers the area under the title.
        popupWindow = new PopupWindow(view, DisplayUtil.getDensity_Width(this),
                (DisplayUtil.getDensity_Height(this)-DisplayUtil.getViewMeasuredHeight(findViewByIdNoCast(R.id.relativeLayout_title))));
        // A background drawable lets the focusable popup be dismissed by back or by a touch
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // This call replaces the mode set just above, so the popup resizes for the keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored directly under the title bar, matching the height computed above.
        popupWindow.showAsDropDown(findViewByIdNoCast(R.id.relativeLayout_title));
        //给listView设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.setFocusable(true);
                ToastUtil.showToast("点了第" + i + "项");
                // adapter is read at tap time, so the row always comes from the latest results.
                String exercise_id = adapter.getItem(i).getId();
                String uid = BaseApplication.newInstance().getUid();
                Intent intent = new Intent(SearchActivity.this, ExerciseDetailActivity2.class);
                // self carries the detail path, e.g. exercise 12 and uid 7 give "id/12/uid/7".
                intent.putExtra("self", "id/" + exercise_id + "/uid/" + uid);
                intent.putExtra("id", exercise_id);
                intent.putExtra("introduce", adapter.getItem(i).getIntroduce());
                intent.putExtra("img", adapter.getItem(i).getPicture());
                intent.putExtra("title", adapter.getItem(i).getName());
                intent.putExtra("exp_time", adapter.getItem(i).getExpress_time());
                //这里存储搜索记录
                String search_before = getSharedPreferences("history",MODE_PRIVATE).getString("history","");
                // History is appended, not deduplicated: saving "yoga" then "run" stores
                // "yoga&&&&run", and tapping a "yoga" result again adds it a second time.
                if (TextUtils.isEmpty(search_before)){
                    getSharedPreferences("history",MODE_PRIVATE).edit().putString("history",searchedKeyword).commit();
                }else {
                    getSharedPreferences("history",MODE_PRIVATE).edit().putString("history",search_before+"&&&&"+searchedKeyword).commit();
                }
                // The detail screen starts before the popup is dismissed and this activity
                // finishes, so back from the detail does not return here.
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            }
        });

    }

    /**
     * 收起键盘
     */
    private void hideSoftKeyboard() {
        // peekDecorView is null before the window has a decor view, and the token is null while
        // the view is not attached; either case skips the hide call.
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 得到搜索历史
     */
    private List<String> getSearchHistory(){

        List<String> list = new ArrayList<>();
        String history = getSharedPreferences("history",MODE_PRIVATE).getString("history","");
        // An empty or missing entry yields an empty list rather than one empty keyword.
        if (!TextUtils.isEmpty(history)){
            // split drops trailing empty strings, so "yoga&&&&run" gives [yoga, run], and a
            // keyword that itself contains "&&&&" comes back as separate entries.
            String[] his = history.split("&&&&");
            for (int i = 0; i <his.length ; i++) {
                list.add(his[i]);
            }
        }
        for (String str:list) {
            LogUtil.i("msg","收索历史："+str);
        }
        return list;

    }

}
