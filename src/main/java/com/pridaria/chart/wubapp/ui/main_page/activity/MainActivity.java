package com.pridaria.chart.wubapp.ui.main_page.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.tools.AppManager;
import com.pridaria.chart.wubapp.ui.events.MessageUnreadEvent;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.BrandFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.ExerciseFragment2;
import com.pridaria.chart.wubapp.ui.main_page.fragment.FindFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.MessageFragment;
import com.pridaria.chart.wubapp.ui.main_page.fragment.MyselfFragment;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host with five bottom tabs. Each tab's fragment lives in R.id.frameLayout and is shown or hidden
 * on switch. Tabs 1 to 4 need a logged-in uid.
 */
public class MainActivity extends BaseActivity {
    /**
     * Both arrays are indexed by tab: 0 ExerciseFragment2, 1 MessageFragment, 2 BrandFragment, 3
     * FindFragment, 4 MyselfFragment.
     */
    private CheckedTextView[] checkedTextViews = new CheckedTextView[5];
    private Fragment[] fragments = new Fragment[5];
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView textView_unread;
    private IYWConnectionListener mConnectionListener;
    private YWIMKit listenedKit;
    private String uid;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void beforeInitView() {
        // Registered here and unregistered in onDestroy. It is needed so onMessageEvent receives
        // unread counts.
        EventBus.getDefault().register(this);
        addConnectionListener();
    }

    @Override
    public void initView() {
        checkedTextViews[0] = (CheckedTextView) findViewByIdNoCast(R.id.ctv1);
        checkedTextViews[1] = (CheckedTextView) findViewByIdNoCast(R.id.ctv2);
        checkedTextViews[2] = (CheckedTextView) findViewByIdNoCast(R.id.ctv3);
        checkedTextViews[3] = (CheckedTextView) findViewByIdNoCast(R.id.ctv4);
        checkedTextViews[4] = (CheckedTextView) findViewByIdNoCast(R.id.ctv5);
        setOnClick(checkedTextViews);
        textView_unread = (TextView) findViewByIdNoCast(R.id.textView_unread);
    }


    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        // Starts on tab 0. Because before is still -1, nothing is hidden.
        setCurrentPage(0);
    }

    @Override
    public void onClick(View v) {
        // The uid is re-read from preferences on every click, so a login done elsewhere is seen.
        // The default "0" means logged out.
        uid = getSharedPreferences("uid", MODE_PRIVATE).getString("uid", "0");
        switch (v.getId()) {
            case R.id.ctv1:
                setCurrentPage(0);
                break;
            case R.id.ctv2:
                if (uid.equals("0")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // Each locked tab has its own request code so onActivityResult can open the
                    // right tab after login: 1000 for tab 1, 6000 for 2, 3564 for 3, 3000 for 4.
                    startActivityForResult(intent, 1000);
                } else {
                    setCurrentPage(1);
                }
                break;
            case R.id.ctv3:
                if (uid.equals("0")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 6000);
                } else {
                    LogUtil.i("msg", "点击了品牌");
                    setCurrentPage(2);
                }
                break;
            case R.id.ctv4:
                if (uid.equals("0")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 3564);
                } else {
                    setCurrentPage(3);
                }
                break;
            case R.id.ctv5:
                if (uid.equals("0")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 3000);
                } else {
                    LogUtil.i("msg", "点击了我的");
                    setCurrentPage(4);
                }
                break;
        }
    }

    /**
     * Index of the tab now shown, or -1 before the first setCurrentPage.
     */
    int before = -1;

    /**
     * Each fragment is created and added on its first visit, then only shown or hidden, so it
     * keeps its state. Choosing the current tab again returns before any change, and the begun
     * transaction is never committed.
     */
    public void setCurrentPage(int i) {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (before == i) {
            return;
        }
        // The previous tab is hidden in the same transaction, so only one fragment is visible
        // after commit.
        if (before != -1) {
            fragmentTransaction.hide(fragments[before]);
        }
        switch (i) {
            case 0:
                if (fragments[i] == null) {
                    fragments[i] = new ExerciseFragment2();
                    fragmentTransaction.add(R.id.frameLayout, fragments[i]);
                } else {
                    fragmentTransaction.show(fragments[i]);
                }
                break;
            case 1:
                if (fragments[i] == null) {
                    fragments[i] = new MessageFragment();
                    fragmentTransaction.add(R.id.frameLayout, fragments[i]);
                } else {
                    fragmentTransaction.show(fragments[i]);
                }
                break;
            case 3:
                if (fragments[i] == null) {
                    fragments[i] = new FindFragment();
                    fragmentTransaction.add(R.id.frameLayout, fragments[i]);
                } else {
                    fragmentTransaction.show(fragments[i]);
                }
                break;
            case 4:
                if (fragments[i] == null) {
                    fragments[i] = new MyselfFragment();
                    fragmentTransaction.add(R.id.frameLayout, fragments[i]);
                } else {
                    fragmentTransaction.show(fragments[i]);
                }
                break;
            case 2:
                if (fragments[i] == null) {
                    fragments[i] = new BrandFragment();
                    fragmentTransaction.add(R.id.frameLayout, fragments[i]);
                } else {
                    fragmentTransaction.show(fragments[i]);
                }
                break;
            default:
                break;
        }

        for (int j = 0; j < 5; j++) {
            if (j == i) {
                checkedTextViews[j].setChecked(true);
            } else {
                checkedTextViews[j].setChecked(false);
            }
        }
        before = i;
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2000 is treated as a completed login. Other result codes leave the current
        // tab unchanged.
        if (requestCode == 1000 && resultCode == 2000) {
            setCurrentPage(1);
        } else if (requestCode == 3000 && resultCode == 2000) {
            setCurrentPage(4);
        } else if (requestCode == 6000 && resultCode == 2000) {
            setCurrentPage(2);
        } else if (requestCode == 3564 && resultCode == 2000) {
            setCurrentPage(3);
        }
    }

    public void addConnectionListener() {
        LogUtil.i("msg", "添加了连接状态监听");
        mConnectionListener = new IYWConnectionListener() {
            @Override
            public void onDisconnect(int code, String info) {
                // Code -3 means the account was logged in elsewhere. All other activities are
                // closed, and login opens with tag "offline".
                if (code == -3) {//提示被踢下线
                    Toast.makeText(BaseApplication.newInstance().getAppContext(), "被踢下线", Toast.LENGTH_LONG)
                            .show();
                    LogUtil.i("LoginSampleHelper", "被踢下线");
                    AppManager.getInstance().killOthersActivity(MainActivity.this);
                    //打开登录页面
                    Intent intent = new Intent(BaseApplication.newInstance().getAppContext(), LoginActivity.class);
                    intent.putExtra("tag", "offline");
                    startActivity(intent);
                }
            }

            @Override
            public void onReConnecting() {

            }

            @Override
            public void onReConnected() {

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each login makes a new IM kit: the listener goes to the kit of the current login.
        YWIMKit kit = BaseApplication.newInstance().getmIMKit();
        if (kit != null && kit != listenedKit) {
            listenedKit = kit;
            kit.getIMCore().addConnectionListener(mConnectionListener);
        }
        // Back from a chat, or at start, the badge shows what the signed-in user has not read.
        if (kit != null && !BaseApplication.newInstance().getUid().equals("0")) {
            EventBus.getDefault().post(new MessageUnreadEvent(kit.getConversationService().getAllUnreadCount() + ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUnreadEvent messageUnreadEvent) {
        String msg = messageUnreadEvent.getMsg();
        // "0" hides the badge. Any other string is shown as is.
        if (msg.equals("0")) {
            textView_unread.setVisibility(View.GONE);
        } else {
            LogUtil.i("msg", "内容：" + msg);
            textView_unread.setVisibility(View.VISIBLE);
            textView_unread.setText(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
