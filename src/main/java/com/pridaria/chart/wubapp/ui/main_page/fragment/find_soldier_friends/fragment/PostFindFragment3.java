/*
 * Builds a friend-search post from four labelled rows (friend name, contact, address, cover) plus
 * a free-text need, and sends it to the discover/create endpoint with type "3". The rows from
 * getData go to PostFindAdapter, and onClick later reads them back by tag through
 * adapter.getData(). Tapping a row opens an editor activity or the host's popup, and
 * onActivityResult writes the returned text into the row whose tag matches the one last tapped. A
 * reply with status 200 sets result 6000 on the host and closes it; status 4001 refreshes the
 * login token and sends once more.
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

public class PostFindFragment3 extends BaseFragment {
    private EditText editText_introduce;
    private List<IndustryData> data;
    private PostFindAdapter adapter;
    private ListView listView;
    /**
     * Row tapped most recently; changeData matches rows against its tag, so a result lands on the
     * row whose tap started the editor.
     */
    private IndustryData industryData;
    private PostAndFindActivity activity;
    /**
     * address and lng_lat are set only from a result with code 500, not from the rows, and stay
     * null until such a result arrives.
     */
    private String name, mobile, image, describe, lng_lat, address;
    private String[] location;
    /**
     * True only between a first 4001 reply and the reply to its resend, which caps the token retry
     * at one per send.
     */
    private boolean tokenRetried;

    @Override
    protected int getResource() {
        return R.layout.post_find_fragment;
    }

    @Override
    protected void beforeInitView() {
        // Runs before initView, which hands both data and activity to the adapter; the cast
        // requires the host to be a PostAndFindActivity.
        data = getData();
        activity = (PostAndFindActivity) getActivity();

    }

    @Override
    protected void initView(View view) {
        editText_introduce = (EditText) findViewByIdNoCast(R.id.editText_introduce);
        listView = (ListView) findViewByIdNoCast(R.id.listView);
        // The adapter gets this list; onClick and changeData read the rows back through
        // adapter.getData().
        adapter = new PostFindAdapter(getActivity(), data, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view type picks the editor: 0 opens the single-line editor, 1 the address
                // picker, and any other type the host's popup.
                int type = adapter.getItemViewType(position);
                industryData = adapter.getItem(position);
                if (type == 0) {
                    Intent intent = new Intent(getActivity(), SingleLineAlterActivity.class);
                    // Only the name and contact rows get a type-0 editor here, and the extra
                    // carries the tag without its trailing colon; a type-0 row with any other tag
                    // does nothing on tap.
                    if (industryData.getCompany_tag().equals("朋友名字:")) {
                        intent.putExtra("single_line_alter", "朋友名字");
                        startActivityForResult(intent, 100);
                    } else if (industryData.getCompany_tag().equals("和我联系:")) {
                        intent.putExtra("single_line_alter", "和我联系");
                        startActivityForResult(intent, 100);
                    }

                } else if (type == 1) {
                    // A reply from here with result code 500 is split into address and coordinates
                    // in onActivityResult.
                    Intent intent = new Intent(getActivity(), AddCompanyAddressActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    activity.showPopUpWindow(adapter, industryData);
                }
            }
        });
        // The post button is registered through setOnClick, and its id is handled in onClick.
        setOnClick(findViewByIdNoCast(R.id.button_post));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_post:
                // Every row must be non-empty, and the first empty one stops the post. For tag
                // "朋友名字:" the toast reads "请完善朋友名字", because substring drops the last character,
                // the colon.
                for (IndustryData i : adapter.getData()) {
                    if (i.getGetCompany_content().equals("")) {
                        ToastUtil.showToast("请完善" + i.getCompany_tag().substring(0, i.getCompany_tag().length() - 1));
                        return;
                    }
                }

                // The free-text need is checked only after all rows pass, so a single tap shows at
                // most one toast.
                if (TextUtils.isEmpty(editText_introduce.getText().toString())) {
                    ToastUtil.showToast("请填写需求");
                    return;
                }
                // Values are picked by tag, so row order does not matter; the address row is not
                // read because address and lng_lat were already set from the picker result.
                for (IndustryData i : adapter.getData()) {
                    if (i.getCompany_tag().equals("朋友名字:")) {
                        name = i.getGetCompany_content();
                    } else if (i.getCompany_tag().equals("和我联系:")) {
                        mobile = i.getGetCompany_content();
                    } else if (i.getCompany_tag().equals("添加封面:")) {
                        image = i.getGetCompany_content();
                    }
                }
                describe = editText_introduce.getText().toString();
                LogUtil.i("msg", "name " + name);
                LogUtil.i("msg", "mobile " + mobile);
                LogUtil.i("msg", "image " + image);
                LogUtil.i("msg", "lng_lat " + lng_lat);
                LogUtil.i("msg", "describe " + describe);
                LogUtil.i("msg", "address " + address);


                // The values go in as arguments, so a resend from the callback reuses exactly the
                // values of this tap.
                post(mobile, address, lng_lat, image, describe, name);
                break;
            default:
                break;
        }
    }

    /**
     * 获取基本数据
     *
     * @return 数据
     */
    private List<IndustryData> getData() {
        // Tags are matched as exact strings, trailing colon included, in onItemClick, onClick and
        // changeData. Every content starts as "", so the post check blocks until each row is
        // filled.
        List<IndustryData> data = new ArrayList<>();
        data.add(new IndustryData("朋友名字:", ""));
        data.add(new IndustryData("和我联系:", ""));
        data.add(new IndustryData("联系地址:", ""));
        data.add(new IndustryData("添加封面:", ""));
        return data;

    }

    /**
     * 修改数据内容
     *
     * @param data 新内容
     */
    private void changeData(String data) {
        // Writes into every row carrying the last tapped tag; tags are unique in getData, so one
        // row changes, and notifyDataSetChanged redraws the list.
        List<IndustryData> set = adapter.getData();
        for (IndustryData i : set) {
            if (i.getCompany_tag().equals(industryData.getCompany_tag())) {
                i.setGetCompany_content(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked because every editor here is started with 100; code 300
        // carries the edited text for the tapped row.
        if (resultCode == 300) {
            changeData(data.getStringExtra("single_line_alter"));
        }
        if (resultCode == 500) {
            // The extra must contain a colon, since index 1 is read without a check. For "A:B" the
            // address becomes "A", lng_lat becomes "B", and the row shows only "A".
            location = data.getStringExtra("single_line_alter").split(":");
            lng_lat = location[1];
            address = location[0];
            LogUtil.i("msg", "地址:" + location[0]);
            LogUtil.i("msg", "经纬度:" + location[1]);
            changeData(location[0]);
        }
    }

    /**
     * 发布数据
     *
     * @param mobile      手机号
     * @param address     地址
     * @param lng_lat     经纬度
     * @param image       封面
     * @param describe    寻找信息
     * @param name        朋友名字
     */
    private void post(final String mobile, final String address, final String lng_lat, final String image, final String describe, final String name) {
        // uid is read at send time, so the resend after a token refresh reads it again.
        String uid = BaseApplication.newInstance().getUid();
        List<OkHttpUtil.Param> params = new ArrayList<>();
        params.add(new OkHttpUtil.Param("uid", uid));
        // Type "3" separates these posts from PostFindFragment4's type "4" on the shared endpoint.
        params.add(new OkHttpUtil.Param("type", "3"));
        params.add(new OkHttpUtil.Param("mobile", mobile));
        params.add(new OkHttpUtil.Param("address", address));
        params.add(new OkHttpUtil.Param("lng_lat", lng_lat));
        params.add(new OkHttpUtil.Param("image", image));
        params.add(new OkHttpUtil.Param("describe", describe));
        params.add(new OkHttpUtil.Param("name", name));
        OkHttpUtil.post(UrlUitls.getApiAddress("/api/v1/discover/create", true), new OkHttpUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("msg", "发布返回:" + response.toString());
                // The reply must parse as PostRoot; only statuses 200 and 4001 lead to any action,
                // and any other status ends after the log line.
                PostRoot postRoot = new Gson().fromJson(response.toString(), PostRoot.class);
                // Worked case: a first 4001 with tokenRetried false gives retry true and one
                // resend; if that reply is 4001 again, retry is false and the flag resets, so
                // there is no third send.
                final boolean retry = postRoot.getStatus() == 4001 && !tokenRetried;
                tokenRetried = retry;
                if (postRoot.getStatus() == 200) {
                    ToastUtil.showToast("发布成功");
                    // getActivity() returns null once the fragment is detached, so the host gets
                    // the result and is closed only while still attached.
                    if (getActivity() != null) {
                        getActivity().setResult(6000);
                        getActivity().finish();
                    }
                } else if (retry) {
                    // getLoginToken is called just before the resend, which carries the same six
                    // form values.
                    BaseApplication.newInstance().getLoginToken();
                    post(mobile, address, lng_lat, image, describe, name);
                }


            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure clears the flag, so a later tap can again retry once after a
                // 4001.
                tokenRetried = false;
                ToastUtil.showToastLong("出错啦，请检查网络连接");
            }
        }, params);
    }
}
