/*
 * ListView with a fixed "下拉刷新" header row. A downward drag that starts at the top calls
 * onPullRefresh. Stopping with the last row in view calls onLoadingMore. A single busy flag covers
 * both: once either fires, neither fires again until completeRefresh is called.
 */
package com.pridaria.chart.wubapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新(第一行为刷新提示)、滑到底部加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onPullRefresh();

        void onLoadingMore();
    }

    private OnRefreshListener listener;
    /**
     * True from a callback until completeRefresh.
     */
    private boolean busy;
    /**
     * −1 means the current press did not start with the first row showing.
     */
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        TextView header = new TextView(context);
        header.setText("下拉刷新");
        header.setGravity(Gravity.CENTER);
        // The header is not selectable. It counts in getCount().
        addHeaderView(header, null, false);
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void completeRefresh() {
        busy = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag is tracked only if the top row is showing when the finger goes down.
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0
                && ev.getY() - downY > getHeight() / 5f && !busy && listener != null) {
            busy = true;
            listener.onPullRefresh();
        }
        // The list still scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the header, so this compares against the last item.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && !busy && listener != null) {
            busy = true;
            listener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
