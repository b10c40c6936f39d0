/*
 * Builds six fixed filter entries, shows them in a ListView through MessageChooseAdapter, and
 * handles each tap. A tap marks only the tapped entry as chosen, refreshes the rows and sets the
 * activity result from that entry's tag. beforeInitView must run before initView, because the
 * adapter is created from the list it fills. The activity stays open after a tap, and only the
 * back image closes it, so the caller gets the result set by the last tap.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.ScaleEnterpriseData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter.MessageChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking one filter tag from a fixed list. The chosen item's tag is kept in content and
 * handed back as the result (extra "content").
 */
public class MessageChoiceActivity extends BaseActivity {

    private List<ScaleEnterpriseData> data;

    private ListView listView;

    private MessageChooseAdapter adapter;

    private String content;

    @Override
    public int getContentViewId() {
        return R.layout.message_choice_activity;
    }

    @Override
    public void beforeInitView() {
        // Filled here rather than in initView because initView hands this list to the adapter,
        // which would otherwise receive a null field.
        data = getData();

    }

    @Override
    public void initView() {
        listView = (ListView) findViewByIdNoCast(R.id.listView);
        adapter = new MessageChooseAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScaleEnterpriseData itemData = adapter.getItem(position);
                // The loop variable shadows the field, but the list being iterated is the field.
                // Entries are compared by reference, so only the tapped object is flagged even if
                // two entries share a tag.
                for (ScaleEnterpriseData data : data) {
                    if (data == itemData){
                        data.setChoose(true);
                    }else {
                        data.setChoose(false);
                    }
                }
                // Without this refresh the rows would keep showing the previous choice even though
                // the flags have changed.
                adapter.notifyDataSetChanged();
                content = itemData.getTag();
                // Set on every tap without finishing, so a later tap overwrites the earlier
                // result; if no row is tapped, this activity sets no result.
                setResult(RESULT_OK, new Intent().putExtra("content", content));
            }
        });
        setOnClick(findViewByIdNoCast(R.id.imageView_back));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * Only the first entry starts chosen, so it appears selected before any tap, but its tag is
     * returned only if it is tapped.
     */
    private List<ScaleEnterpriseData> getData() {
        List<ScaleEnterpriseData> data = new ArrayList<>();
        data.add(new ScaleEnterpriseData("全部", true));
        data.add(new ScaleEnterpriseData("只看男", false));
        data.add(new ScaleEnterpriseData("只看女", false));
        data.add(new ScaleEnterpriseData("只看军人", false));
        data.add(new ScaleEnterpriseData("只看军迷", false));
        data.add(new ScaleEnterpriseData("只看军嫂", false));
        return data;
    }
}
