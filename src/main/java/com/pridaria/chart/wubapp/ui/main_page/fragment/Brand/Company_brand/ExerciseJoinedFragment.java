/*
 * Shows the exercises the user has joined as a list, opens an exercise's detail screen on tap, and
 * adds or removes a like on a row through a POST request. setExerciseJoinedInfo is called from
 * outside with a parsed ExerciseJoinerRoot and either fills the adapter or shows the status text
 * view in place of the list. The like callback reads the tapped row's is_like flag, sends "add" or
 * "cancel", and on status 200 changes that same row object so the adapter redraws it. A 4001 reply
 * fetches a login token and re-sends once, guarded by the tokenRetried field that all like
 * requests share.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.networkStatus.NetWorkStatusSettings;
import com.pridaria.chart.wubapp.ui.events.BrandPictureEvent;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.login_page.entity.ResetRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.ExerciseJoinerData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.ExerciseJoinerRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.adapter.BrandExerciseAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.ExerciseDetailActivity2;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.net.NetWorkUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExerciseJoinedFragment extends BaseFragment {
    private TextView textView_network_status;
    private SelfListView listView_exercise;
    private BrandExerciseAdapter adapter;
    // Set while a request is being re-sent after a 4001, so a repeated 4001 is not re-sent again.
    private boolean tokenRetried;
    @Override
    protected int getResource() {
        return R.layout.exercise_joined_fragment;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    protected void initView(View rootView) {
        textView_network_status = (TextView) findViewByIdNoCast(R.id.textView_network_status);
        listView_exercise = (SelfListView) findViewByIdNoCast(R.id.listView);
        adapter = new BrandExerciseAdapter(getActivity(),false);
        listView_exercise.setAdapter(adapter);
        //设置监听点击事件
        listView_exercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adapter.getData() directly, so rows and list entries must
                // line up one to one; the exercise id and uid build the "self" extra, e.g. id "12"
                // and uid "5" give "?id/12/uid/5".
                ExerciseJoinerData exerciseData = adapter.getData().get(position);
                String exercise_id = exerciseData.getId();
                String introduce = exerciseData.getIntroduce();
                String uid = BaseApplication.newInstance().getUid();

                String img = exerciseData.getPicture();
                String title = exerciseData.getName();
                LogUtil.i("msg","活动ID"+exercise_id);
                LogUtil.i("msg","过期时间:"+exerciseData.getTime());
                Intent intent = new Intent(getActivity(), ExerciseDetailActivity2.class);
                intent.putExtra("self", "?id/" + exercise_id + "/uid/" + uid);
                intent.putExtra("id", exercise_id);
                intent.putExtra("introduce", introduce);
                intent.putExtra("img", img);
                intent.putExtra("title", title);
                intent.putExtra("exp_time",exerciseData.getTime());
                startActivity(intent);
            }
        });
        adapter.setOnExerciseListener(new BrandExerciseAdapter.OnExerciseListener() {
            @Override
            public void setCommentNum(int position) {

            }

            @Override
            public void setLikeNum(int position) {

                // A uid of "0" is treated as not logged in, so the user is sent to LoginActivity
                // and no request is made.
                if (BaseApplication.newInstance().getUid().equals("0")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    List<ExerciseJoinerData> data = adapter.getData();
                    LogUtil.i("msg","点赞状态 "+data.get(position).getIs_like());
                    // An is_like of "0" sends "add" and any other value sends "cancel"; a null
                    // is_like would throw here because equals is called on it.
                    if ( data.get(position).getIs_like().equals("0")) {
                        zanAddOrCancel("add", data.get(position).getId(),data,position);
                    } else  {
                        zanAddOrCancel("cancel", data.get(position).getId(),data,position);
                    }
                }
            }
        });
        // Routes clicks on the status text view to this fragment's onClick, which is how a user
        // retries after an empty or failed load.
        setOnClick(new View[]{textView_network_status});
    }
    @Override
    protected void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_network_status:
                // The BrandPictureEvent is posted only when a device network is available;
                // otherwise the click goes to NetWorkUtil.setNetworkMethod instead.
                if (NetWorkUtil.isNetDeviceAvailable(getActivity())) {
                    EventBus.getDefault().post(new BrandPictureEvent("参与活动"));
                } else {  //没有网络连接
                    NetWorkUtil.setNetworkMethod(getActivity());
                }
                break;
            default:
                break;
        }
    }
    //填充数据
    public void setExerciseJoinedInfo(ExerciseJoinerRoot root,int status) {
        // Three cases: data with a list, data with no list, and no data at all; each decides
        // whether the list or the status text is visible.
        if (root.getData() != null && root.getData().getList() != null) {
            List<ExerciseJoinerData> list = root.getData().getList().getData();
            LogUtil.i("msg","为空"+(list==null));
            // A null inner row list leaves both views unchanged, so an earlier status message or
            // list stays on screen.
            if (list != null) {
                adapter.addData(list);
                adapter.notifyDataSetChanged();
                textView_network_status.setVisibility(View.GONE);
                listView_exercise.setVisibility(View.VISIBLE);
            }
        } else if (root.getData()!=null && root.getData().getList() == null) {
            // When the list is missing, only status 1 shows the status text with code 0; any other
            // status leaves the views as they were.
            if (status == 1) {
                NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 0, getActivity(), listView_exercise);
                textView_network_status.setVisibility(View.VISIBLE);
                listView_exercise.setVisibility(View.GONE);
            }
        } else {
            // A null data object shows the status text with code 4 and hides the list.
            NetWorkStatusSettings.setNetWorkOnTextView(textView_network_status, 4, getActivity(), listView_exercise);
            textView_network_status.setVisibility(View.VISIBLE);
            listView_exercise.setVisibility(View.GONE);
        }
    }
    /**
     * exerciseList is the adapter's own list, passed in from the like callback, so changing its
     * row and calling notifyDataSetChanged updates the screen without a reload.
     */
    private void zanAddOrCancel(final String action, final String id, final List<ExerciseJoinerData> exerciseList, final int position) {
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> list = new ArrayList<>();
        list.add(new OkHttpUtil.Param("uid", uid));
        list.add(new OkHttpUtil.Param("action", action));
        list.add(new OkHttpUtil.Param("active_id", id));
        LogUtil.i("msg","uid："+uid);
        LogUtil.i("msg","active_id："+id);
        LogUtil.i("msg","action "+action);
        LogUtil.i("msg","点赞地址："+ UrlUitls.getApiAddress("/api/v1/active/score",true));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/active/score",true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg",response.toString());
                Gson gson = new Gson();
                ResetRoot resetRoot= gson.fromJson(response.toString(),ResetRoot.class);
                // Trace: the first 4001 gives retryToken true and sets the flag, so the request is
                // re-sent; a second 4001 in a row gives false and clears the flag, so no more
                // re-sends. Any other status also clears the flag, so a later 4001 may retry
                // again.
                boolean retryToken = resetRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retryToken;

                // Statuses other than 200 and a first 4001 are dropped with no message and no
                // change to the row.
                if (resetRoot.getStatus() == 200) {
                    // The count is read before the change, so "add" turns 7 into 8 and "cancel"
                    // turns 7 into 6. A position past the end of the list throws here, before the
                    // loop runs.
                    int likeNumBef = exerciseList.get(position).getLikes();
                    if (action.equals("add")) {
                        //讲该条序号下标设为1为选中
                        for (int i = 0;i < exerciseList.size();i++) {
                            if (i == position) {
                                exerciseList.get(position).setIs_like("1");
                                exerciseList.get(position).setLikes(likeNumBef+1);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("点赞成功");
                                break;
                            }
                        }
                    } else if (action.equals("cancel")) {
                        //将该条序号下标设为0为取消
                        for (int i = 0;i < exerciseList.size();i++) {
                            if (i == position) {
                                exerciseList.get(position).setIs_like("0");
                                exerciseList.get(position).setLikes(likeNumBef-1);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast("已取消点赞");
                                break;
                            }
                        }
                    }
                } else if (retryToken){
                    // The retry follows getLoginToken at once with the same action, id and row;
                    // the uid is read again at the top of zanAddOrCancel.
                    BaseApplication.newInstance().getLoginToken();
                    zanAddOrCancel(action,id,exerciseList,position);
                }
            }
            @Override
            public void onFailure(Exception e) {
                // A transport failure only shows a long toast; the row's like flag and count stay
                // as they were.
                ToastUtil.showToastLong("网络错误，请检查网络");
            }
        }, list);
    }
}
