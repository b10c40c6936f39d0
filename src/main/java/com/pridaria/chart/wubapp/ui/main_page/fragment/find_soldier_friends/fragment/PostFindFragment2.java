/*
 * Collects a contact number, address and cover for a type "2" post, with a description, and sends
 * them to /api/v1/discover/create. There is no name field. The three rows from getData are listed
 * through PostFindAdapter. A tap records the tapped row and opens the phone editor, the address
 * picker or the host activity's pop-up. onActivityResult copies the returned text into the rows
 * whose tag matches the recorded one. The post button checks the rows and the description, reads
 * values by tag and calls post. On 200, post closes the host with result 6000; on 4001 it requests
 * a token and resends once.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.AddCompanyAddressActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity.SingleLineAlterActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.PostAndFindActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.PostFindAdapter;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity.PostRoot;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment behind the second form of the post-and-find screen; it uses a plain ListView and holds
 * three rows.
 */
public class PostFindFragment2 extends BaseFragment {
    private PostAndFindActivity activity;
    private PostFindAdapter adapter;
    private ListView listView;
    private List<IndustryData> data;
    /**
     * Set on each tap and read by changeData, so a returned value lands on the row tapped last.
     */
    private IndustryData industryData;
    private EditText editText_introduce;


    /*发布所需要的参数*/
    private String mobile;
    /**
     * Filled only when the address picker returns result code 500.
     */
    private String address;
    private String image;
    private String describe;
    private String lng_lat;
    private String[] location;
    /**
     * Set only while the single resend after a 4001 is pending.
     */
    private boolean tokenRetried;

    @Override
    protected int getResource() {
        return R.layout.post_find_fragment;
    }

    @Override
    protected void beforeInitView() {
        data = getData();
        activity = (PostAndFindActivity) getActivity();
    }

    @Override
    protected void initView(View rootView) {
        editText_introduce = (EditText) findViewByIdNoCast(R.id.editText_introduce);
        listView = (ListView) findViewByIdNoCast(R.id.listView);
        //设置适配器和数据
        adapter = new PostFindAdapter(getActivity(), data, activity);
        listView.setAdapter(adapter);
        //Item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 opens the editor, 1 the address picker, and anything else the host
                // activity's pop-up.
                int type = adapter.getItemViewType(position);
                industryData = adapter.getItem(position);
                if (type == 0) {
                    //单行文本编辑
                    Intent intent = new Intent(getActivity(), SingleLineAlterActivity.class);
                    // Only the phone row has an editor here; any other type-0 row opens nothing.
                    if (industryData.getCompany_tag().equals("和我联系:")) {
                        intent.putExtra("single_line_alter", "和我联系");
                        startActivityForResult(intent, 100);
                    }
                } else if (type == 1) {
                    //地址
                    Intent intent = new Intent(getActivity(), AddCompanyAddressActivity.class);
                    // Shares request code 100 with the editor; onActivityResult tells them apart
                    // by result code.
                    startActivityForResult(intent, 100);
                } else {
                    activity.showPopUpWindow(adapter, industryData);
                }
            }
        });
        setOnClick(new View[]{findViewByIdNoCast(R.id.button_post)});
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_post:
                //检查获取数据是否完整
                //全部检查一遍
                for (IndustryData i : adapter.getData()) {
                    // An empty row stops the post and names the field without its trailing colon,
                    // for example "请完善和我联系".
                    if (i.getGetCompany_content().equals("")) {
                        ToastUtil.showToast("请完善" + i.getCompany_tag().substring(0, i.getCompany_tag().length() - 1));
                        return;
                    }
                }
                if (TextUtils.isEmpty(editText_introduce.getText().toString())) {
                    ToastUtil.showToast("请填写需求");
                    return;
                }

                //获取参数
                for (IndustryData i : adapter.getData()) {
                    if (i.getCompany_tag().equals("和我联系:")) {
                        mobile = i.getGetCompany_content();
                    } else if (i.getCompany_tag().equals("添加封面:")) {
                        image = i.getGetCompany_content();
                    }
                }
                describe = editText_introduce.getText().toString();

                LogUtil.i("msg","mobile "+mobile);
                LogUtil.i("msg","image "+image);
                LogUtil.i("msg","lng_lat "+lng_lat);
                LogUtil.i("msg","describe "+describe);
                LogUtil.i("msg","address "+address);
                // The values are passed as arguments so that a resend after 4001 reuses them
                // unchanged.
                post(mobile,address,lng_lat,image,describe);
                break;
        }
    }

    /*私有方法*/
    private List<IndustryData> getData() {
        // Each row starts with empty content, so the check in onClick blocks posting until all
        // three rows have values.
        List<IndustryData> tem = new ArrayList<>();
        //添加数据
        tem.add(new IndustryData("和我联系:", ""));
        tem.add(new IndustryData("联系地址:", ""));
        tem.add(new IndustryData("添加封面:", ""));
        return tem;
    }

    //更新数据
    private void changeData(String newValue) {
        List<IndustryData> data = adapter.getData();

        for (IndustryData i : data) {
            // Every row whose tag equals the tapped row's tag receives the new value.
            if (i.getCompany_tag().equals(industryData.getCompany_tag())) {
                i.setGetCompany_content(newValue);
            }
        }
        adapter.notifyDataSetChanged();
    }

/*回调方法*/
    //处理返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 means edited text for the tapped row; 500 means an address string.
        if (resultCode == 300) {
            changeData(data.getStringExtra("single_line_alter"));
        }
        if (resultCode == 500) {
            //地址：经纬度 格式
            location = data.getStringExtra("single_line_alter").split(":");
            lng_lat = location[1];
            address = location[0];
            LogUtil.i("msg", "地址:" + location[0]);
            LogUtil.i("msg", "经纬度:" + location[1]);
            changeData(location[0]);
        }
    }


    private void post(String mobile, String address, String lng_lat, String image, String describe) {
        String uid = BaseApplication.newInstance().getUid();

        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        // Type "2" marks posts from this fragment; PostFindFragment sends "1".
        params.add(new OkHttpUtil.Param("type", "2"));
        params.add(new OkHttpUtil.Param("mobile", mobile));
        params.add(new OkHttpUtil.Param("address", address));
        params.add(new OkHttpUtil.Param("lng_lat", lng_lat));
        params.add(new OkHttpUtil.Param("image", image));
        params.add(new OkHttpUtil.Param("describe", describe));

        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/discover/create", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "发布返回:" + response.toString());
                PostRoot root = new Gson().fromJson(response.toString(), PostRoot.class);
                // A first 4001 sets the flag and resends. A second 4001 finds the flag set, so
                // retry is false and the flag is cleared, which ends the chain after two calls.
                final boolean retry = root.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retry;
                if (root.getStatus() == 200) {
                    ToastUtil.showToast("发布成功");
                    if (getActivity() != null) {
                        // The null check skips closing when the fragment is no longer attached to
                        // an activity.
                        getActivity().setResult(6000);
                        getActivity().finish();
                    }
                } else if (retry) {
                    // Status 4001 fetches a login token and then posts the same values again,
                    // once, reading uid afresh.
                    BaseApplication.newInstance().getLoginToken();
                    post( mobile,  address,  lng_lat,  image,  describe);
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Clears the flag so that a later attempt can again resend once after a 4001.
                tokenRetried = false;
                ToastUtil.showToastLong("出错啦，请检查网络连接");
            }
        }, params);
    }
}
