/*
 * Lets the user report a circle or another user by picking one of five fixed reasons and sending
 * it. The intent extras tribe_id and to_uid choose the target: on commit, a non-empty tribe_id
 * sends to the report endpoint and a non-empty to_uid sends to the complain endpoint. If both are
 * set, both requests go out; if both are empty, nothing is sent. The list works as single choice,
 * because a tap marks only the tapped item. Each sender has its own retry flag, reset before every
 * user send, so a 4001 reply causes at most one resend.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter.CircleComplainAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

public class CircleComplainActivity extends BaseActivity {
    private ListView listView;
    private CircleComplainAdapter adapter;
    private String tribe_id;//群投诉
    private String to_uid;//个人投诉
    /**
     * One retry flag per target, so a retry of one request does not block a retry of the other.
     */
    private boolean tribeRetried;
    private boolean friendsRetried;

    @Override
    public int getContentViewId() {
        return R.layout.circle_complain_activity;
    }

    @Override
    public void beforeInitView() {
        // getStringExtra returns null for a missing extra, and onClick treats null as empty.
        tribe_id = getIntent().getStringExtra("tribe_id");
        to_uid  = getIntent().getStringExtra("to_uid");
    }

    @Override
    public void initView() {
        listView = (ListView)findViewByIdNoCast(R.id.listView);
        // Click and commit read the reasons back through adapter.getList(), not through a field.
        adapter = new CircleComplainAdapter(getComplainInfo(),this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CircleComplainNotice circleComplainNotice = adapter.getItem(i);
                List<CircleComplainNotice> list =  adapter.getList();
                for(int index = 0 ; index < list.size() ; index++){
                    // Items are compared by reference, so only the tapped object is marked and
                    // every other item is cleared, even if two reasons had the same text.
                    if(list.get(index)==circleComplainNotice){
                        list.get(index).setChoose(true);
                    }else{
                        list.get(index).setChoose(false);
                    }
                }
                // Redraws the rows so the new choice is shown.
                adapter.notifyDataSetChanged();
            }
        });

        setOnClick(findViewByIdNoCast(R.id.button_commit),findViewByIdNoCast(R.id.imageView_back));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.button_commit:
                String words = null;
                List<CircleComplainNotice> list =adapter.getList();
                // Takes the text of the first chosen reason; words stays null when nothing is
                // chosen.
                for(CircleComplainNotice c : list){
                    if(c.isChoose()){
                        words = c.getNotice();
                        break;
                    }
                }
                // With no reason chosen, a toast asks the user to pick one and no request is made.
                if(StringUtil.isEmpty(words)){
                    ToastUtil.showToast("请选择举报内容");
                    return;
                }

                if(!StringUtil.isEmpty(tribe_id)){
                    // Reset on every tap so each commit gets its own single retry.
                    tribeRetried = false;
                    tribeComplain(words);
                }

                if(!StringUtil.isEmpty(to_uid)){
                    friendsRetried = false;
                    friendsComplain(words);
                }


                break;
        }
    }

    /**
     * Five reasons, all unchosen at first; their order here is the order shown in the list.
     */
    private List<CircleComplainNotice> getComplainInfo(){
        List<CircleComplainNotice> list = new ArrayList<>();
        list.add(new CircleComplainNotice("发广告,影响他人交流",false));
        list.add(new CircleComplainNotice("存在欺诈骗钱行为",false));
        list.add(new CircleComplainNotice("发布仿冒品信息",false));
        list.add(new CircleComplainNotice("发布不适当内容对我造成骚扰`",false));
        list.add(new CircleComplainNotice("其他",false));
        return list;
    }

    //群投诉
    private void tribeComplain(final String words){
        // The circle report sends uid, tribe_id and words as form parameters.
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid",BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("tribe_id",tribe_id));
        list.add(new OkHttpUtil.Param("words",words));

        String url = UrlUitls.getApiAddress("/api/v1/im/report",true);
        LogUtil.i("msg","uid"+BaseApplication.newInstance().getUid());
        LogUtil.i("msg","tribe_id"+tribe_id);
        LogUtil.i("msg","words"+words);
        LogUtil.i("msg","请求地址 "+ UrlUitls.getApiAddress("/api/v1/im/report",true));
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","群投诉 "+response.toString());
                Gson gson = new Gson();
                ResetRoot root = gson.fromJson(response.toString(),ResetRoot.class);
                // Success closes the screen. Status 4001 requests a login token and resends the
                // same words once. Any other status leaves the screen open with no message.
                if(root.getStatus()==200){
                    ToastUtil.showToast("发送投诉成功!");
                    finish();
                }else if(root.getStatus()==4001){
                    BaseApplication.newInstance().getLoginToken();
                    // getLoginToken runs on every 4001, but the words are resent only while the
                    // flag is false; a second 4001 just returns.
                    if(!tribeRetried){
                        tribeRetried = true;
                        tribeComplain(words);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure shows a long toast, keeps the screen open and leaves the
                // retry flag as it is.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }

    //好友举报
    private void friendsComplain(final String words){

        List<OkHttpUtil.Param> list = new ArrayList<>();
        // The reporting user is sent as from_uid and the reported user as to_uid.
        list.add(new OkHttpUtil.Param("from_uid",BaseApplication.newInstance().getUid()));
        list.add(new OkHttpUtil.Param("to_uid",to_uid));
        list.add(new OkHttpUtil.Param("words",words));

        String url = UrlUitls.getApiAddress("/api/v1/im/complain",true);
        LogUtil.i("msg","from_uid"+BaseApplication.newInstance().getUid());
        LogUtil.i("msg","to_uid"+to_uid);
        LogUtil.i("msg","words"+words);
        LogUtil.i("msg","请求地址 "+ UrlUitls.getApiAddress("/api/v1/im/complain",true));
        OkHttpUtil.post(url, new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg","好友举报 "+response.toString());
                Gson gson = new Gson();
                ResetRoot root = gson.fromJson(response.toString(),ResetRoot.class);
                // Same handling as the circle report: 200 closes the screen, and 4001 fetches a
                // token and resends once.
                if(root.getStatus()==200){
                    ToastUtil.showToast("发送举报成功!");
                    finish();
                }else if(root.getStatus()==4001){
                    BaseApplication.newInstance().getLoginToken();
                    // The resend reuses the same words; if the reply is 4001 again, nothing more
                    // happens.
                    if(!friendsRetried){
                        friendsRetried = true;
                        friendsComplain(words);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        },list);
    }
}
