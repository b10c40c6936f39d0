/*
 * Shows a grid of personal trait tags and returns the chosen ones as a comma-joined string with
 * result code 1002 under "single_line_alter". The list starts with five preset tags and ends with
 * a "自定义" entry, which opens SelfDefinitionCharacteristicActivity for result. A custom tag that
 * comes back is inserted as already chosen, just before that entry. Taps keep at most 3 tags
 * chosen, and canFinish decides whether the confirm button returns or only shows a toast.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.MainBusinessData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.adapter.CharacteristicAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfCharacteristicActivity extends BaseActivity{


    private GridView gridView_characteristic;
    private CharacteristicAdapter adapter;
    private Button button;
    /**
     * Gates the confirm button; grid taps and a returned custom tag set it, and it is never
     * recomputed from the list.
     */
    private boolean canFinish = false;
    /**
     * The adapter's list; its last entry is always the "自定义" entry, because custom tags are
     * inserted before it.
     */
    private List<MainBusinessData> datas;

    /**
     * The number of chosen tags before the current tap, recounted from datas on every grid tap.
     */
    int count = 0;

    @Override
    public int getContentViewId() {
        return R.layout.self_characteristic_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        gridView_characteristic = (GridView) findViewByIdNoCast(R.id.gridView_characteristic);
        button = (Button) findViewByIdNoCast(R.id.button);
        setOnClick(new View[]{
                button,
                findViewByIdNoCast(R.id.imageView_back),
        });
        datas = getSelfCharacteristicInfo();
        adapter = new CharacteristicAdapter(datas, this);
        gridView_characteristic.setAdapter(adapter);
        gridView_characteristic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                count = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isChoose()) {
                        count++;
                    }
                }
                MainBusinessData mainBusinessData = adapter.getItem(position);
                LogUtil.i("msg", "特点:" + mainBusinessData.getName());
                if (mainBusinessData.getName().equals("自定义")) {
                    // The editor opens only while fewer than 3 tags are chosen, so the chosen tag
                    // it adds on return makes at most 3.
                    if (count < 3) {
                        Intent intent = new Intent(SelfCharacteristicActivity.this, SelfDefinitionCharacteristicActivity.class);
                        // Request code 100; onActivityResult handles the answer by its result code
                        // only.
                        startActivityForResult(intent, 100);
                    } else {
                        ToastUtil.showToast("最多选择3个个人特点");
                    }

                } else {
                    // choose变true
                    if (!mainBusinessData.isChoose()) {
                        // With 3 already chosen, a fourth is refused and nothing is redrawn.
                        if (count == 3) {
                            ToastUtil.showToast("最多选择3个个人特点");
                            return;
                        } else {
                            mainBusinessData.setChoose(true);
                            canFinish = true;
                        }
                    } else {
                        // Uses the count from before this deselection: 2 chosen leaves 1, so true;
                        // 1 chosen leaves 0, so false.
                        canFinish = count > 1;
                        mainBusinessData.setChoose(false);
                    }
                    adapter.notifyDataSetChanged();
                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the code SelfDefinitionCharacteristicActivity sets along with its text;
        // requestCode is not checked.
        if (resultCode == 2000) {
            String res = data.getStringExtra("single_line_alter");
            MainBusinessData mainBusinessData = new MainBusinessData(res, true);

            // Inserts before the last entry so "自定义" stays last; with 6 entries the new tag goes
            // to index 5.
            datas.add(datas.size() - 1, mainBusinessData);
            adapter.notifyDataSetChanged();
            canFinish = true;
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                StringBuffer stringBuffer = new StringBuffer();
                Intent intent = new Intent();
                if (canFinish) {
                    // Joins chosen names in list order with commas, then drops the trailing comma;
                    // chosen 二次元 and 文静 give "二次元,文静".
                    for (MainBusinessData m : datas) {
                        if (m.isChoose()) stringBuffer.append(m.getName()).append(",");
                    }
                    String content = stringBuffer.toString();
                    String res = content.substring(0, content.length() - 1);
                    intent.putExtra("single_line_alter", res);
                    setResult(1002, intent);
                    finish();
                } else {
                    ToastUtil.showToast("请选择标签");
                }
                break;
            case R.id.imageView_back://后退按钮可以点击来关闭
                finish();
                break;
        }

    }



    // 默认的个人特点标签，最后一项为自定义入口
    private List<MainBusinessData> getSelfCharacteristicInfo() {
        List<MainBusinessData> list = new ArrayList<MainBusinessData>();
        list.add(new MainBusinessData("阳光小鲜肉", false));
        list.add(new MainBusinessData("二次元", false));
        list.add(new MainBusinessData("努力奋斗中", false));
        list.add(new MainBusinessData("起床困难户", false));
        list.add(new MainBusinessData("文静", false));
        list.add(new MainBusinessData("自定义", false));
        return list;
    }
}
