/*
 * Holds the app's single IM session. initSDK_Sample initialises the SDK and, given a user id and
 * app key, creates the kit. It then publishes the kit to BaseApplication and registers push and
 * contact listeners. login_Sample and loginOut_Sample use that kit. The peer push listener parses
 * subtype-66 custom messages as JSON, raises a notification for friend applications, and posts the
 * total unread count on EventBus after every push. Login, logout and listener registration all
 * return silently while mIMKit is null, so initIMKit has to run first.
 */
package com.pridaria.chart.wubapp.open_im;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.wxlib.util.SysUtil;
import com.google.gson.Gson;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.events.MessageUnreadEvent;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.NewFriendActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.message_part.UserProfileSampleHelper;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginSampleHelper {

     public static String APP_KEY =  "YOUR_APP_KEY";
    public static final String  APP_KEY_TEST = "YOUR_APP_KEY_TEST";




    private Application mApp;
    private YWIMKit mIMKit;
    /**
     * Starts as TEST and is replaced by the environment read in initSDK_Sample.
     */
    public static YWEnvType sEnvType = YWEnvType.TEST;

    //邀请好友的
    private List<Map<YWTribe,YWTribeMember>> mTribeInviteMessages = new ArrayList<>();


    /**
     * The instance is created when the class loads, so callers share one object.
     */
    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    /**
     * Replaces the kit without registering any listeners, unlike initIMKit.
     */
    public void setIMKit(YWIMKit mIMKit) {
        this.mIMKit = mIMKit;
    }

    public void initIMKit(String userId, String appKey) {
        // The kit is created for this user id and key, and the same object is stored in
        // BaseApplication.
        mIMKit = YWAPI.getIMKitInstance(userId, appKey);
        BaseApplication.newInstance().setmIMKit(mIMKit);
        // 添加各种监听器

        addPushMessageListener();
        // Listeners are attached only after mIMKit is set, because each add method returns early
        // while it is null.
        addContactListeners();
        UserProfileSampleHelper.initProfileCallback();
    }


    private static LoginSampleHelper sInstance = new LoginSampleHelper();

    /**
     * Starts idle; this class only stores and returns the value and never changes it itself.
     */
    private YWLoginState mAutoLoginState = YWLoginState.idle;

    public YWLoginState getAutoLoginState() {
        return mAutoLoginState;
    }

    public void setAutoLoginState(YWLoginState mAutoLoginState) {
        this.mAutoLoginState = mAutoLoginState;
    }


    /**
     * 联系人操作通知监听器
     */

    private IYWContactOperateNotifyListener mContactOperateNotifyListener = new ContactOperateNotifyListenerImpl();

    /**
     * 联系人缓存更新监听器
     */

    private IYWContactCacheUpdateListener mContactCacheUpdateListener = new ContactCacheUpdateListenerImpl();


    public void initSDK_Sample(Application application, final String userId, final String appKey) {
        mApp = application;

        // The environment is read before init, overwriting the TEST default.
        sEnvType = YWEnvManager.getEnv(mApp);
        //第一步： sdk初始化
        YWAPI.init(mApp, appKey);
        // 第二步：初始化UI部分组件
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appKey)) {
            // With an empty user id or key no kit is created, so login and listener setup stay
            // no-ops until initIMKit is called.
            LoginSampleHelper.getInstance().initIMKit(userId, appKey);
        }
        // 第三步：自定义消息提示音和通知栏 （选择步骤）
        NotificationInitSampleHelper.init();


    }


    /**
     * 登陆
     *
     */
    public void login_Sample(final String userid, final String passWord, final String appkey, final IWxCallback callback) {
        // Without a kit the method returns without calling callback, so the caller gets neither
        // success nor error.
        if (mIMKit == null) {
            return;
        }
        //第一步：在登录之前设置下面这一句
        SysUtil.setCnTaobaoInit(true);
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, passWord);
        //第二步：登陆
        if (TextUtils.isEmpty(appkey) || appkey.equals("cntaobao") || appkey.equals("cnhhupan")) {
            loginParam.setServerType(0);
            loginParam.setPwdType(YWPwdType.pwd);
        }
        final IYWLoginService mLoginService = mIMKit.getLoginService();
        // The result arrives later through the caller's callback.
        mLoginService.login(loginParam, callback);

    }


    /**
     * 添加消息监听
     */

    private IYWP2PPushListener mP2PListener = new IYWP2PPushListener() {
        @Override
        public void onPushMessage(IYWContact userId, List<YWMessage> messages) {


            // Each message is checked, and only subtype 66 with a YWCustomMessageBody whose
            // transparent flag is 1 is parsed.
            for (YWMessage message : messages) {


                // 66: 自定义透传消息
                if (message.getSubType() == 66) {

                    if (message.getMessageBody() instanceof YWCustomMessageBody) {
                        YWCustomMessageBody messageBody = (YWCustomMessageBody) message.getMessageBody();

                        LogUtil.i("msg","消息体 " + messageBody.getContent());

                        if (messageBody.getTransparentFlag() == 1){
                            //透传消息

                            String content = messageBody.getContent();

                            Gson gson = new Gson();

                            // Gson maps the content onto P2PMessageRoot; only the type friendApply
                            // leads to a notification, and other types are parsed and dropped.
                            P2PMessageRoot p2PMessageRoot = gson.fromJson(content, P2PMessageRoot.class);

                            if (p2PMessageRoot.getType().equals("friendApply")){
                                LogUtil.i("msg","消息 " + p2PMessageRoot.getMsg());

                                setNotification(p2PMessageRoot.getMsg() );
                            }
                        }
                    }
                }
            }
            //未读消息数发给首页的消息角标
            EventBus.getDefault().post(new MessageUnreadEvent(mIMKit.getConversationService().getAllUnreadCount() + ""));
        }
    };

    /**
     * Registered so group pushes reach a listener, but its body does nothing.
     */
    private IYWTribePushListener mTribeListener = new IYWTribePushListener() {
        @Override
        public void onPushMessage(YWTribe tribe,List<YWMessage> messageList) {

        }
    };


    private void addPushMessageListener() {
        if(mIMKit == null) {
            return;
        }
        IYWConversationService conversationService = mIMKit.getConversationService();
        // Removing before adding keeps a single registration when initIMKit runs more than once.
        conversationService.removeP2PPushListener(mP2PListener);
        conversationService.addP2PPushListener(mP2PListener);
        // 增加对群消息的监听
        conversationService.removeTribePushListener(mTribeListener);
        conversationService.addTribePushListener(mTribeListener);
    }


    /**
     * 添加联系人相关的监听器
     */
    private void addContactListeners(){
        // Removing first stops repeated calls from attaching the same listeners twice; it also
        // returns early without a kit.
        removeContactListeners();
        if(mIMKit == null) {
            return;
        }

        if(mContactOperateNotifyListener != null) {
            mIMKit.getContactService().addContactOperateNotifyListener(mContactOperateNotifyListener);
        }
        if(mContactCacheUpdateListener != null) {
            mIMKit.getContactService().addContactCacheUpdateListener(mContactCacheUpdateListener);
        }
    }

    private void removeContactListeners() {
        if(mIMKit == null) {
            return;
        }
        if(mContactOperateNotifyListener != null) {
            mIMKit.getContactService().removeContactOperateNotifyListener(mContactOperateNotifyListener);
        }

        if(mContactCacheUpdateListener != null) {
            mIMKit.getContactService().removeContactCacheUpdateListener(mContactCacheUpdateListener);
        }
    }


    /**
     * 注销
     */
    public void loginOut_Sample() {
        if (mIMKit == null) {
            return;
        }
        final IYWLoginService mLoginService = mIMKit.getLoginService();
        // The logout result is not acted on, because all three callbacks are empty.
        mLoginService.logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int errCode, String des) {
            }
        });
    }

    /**
     * Returns the list object itself, so changes a caller makes show up here.
     */
    public List<Map<YWTribe,YWTribeMember>> getTribeInviteMessages() {
        return mTribeInviteMessages;
    }



    private void setNotification(String msg){

        NotificationManager mNotificationManager = (NotificationManager) BaseApplication.newInstance().getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(BaseApplication.newInstance().getAppContext());

        // Tapping the notice opens NewFriendActivity and clears it. FLAG_UPDATE_CURRENT refreshes
        // the pending intent with request code 1 instead of creating another.
        mBuilder
                .setContentTitle("好友申请")

                .setContentText(msg)
                .setContentIntent(getDefalutIntent(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())


                .setPriority(Notification.PRIORITY_DEFAULT)

                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);


        // The fixed id 1 makes each new friend-application notice replace the previous one rather
        // than stack.
        mNotificationManager.notify(1, mBuilder.build());
    }



    /**
     * 点击跳转界面
     */
    public PendingIntent getDefalutIntent(int flag) {
        // The intent carries no extras, so the activity is not told which application was tapped.
        Intent intent = new Intent(BaseApplication.newInstance().getAppContext(), NewFriendActivity.class);

        // Request code 1 with an equal intent matches the earlier PendingIntent, which the
        // caller's flags then update.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.newInstance().getAppContext(), 1, intent, flag);
        return pendingIntent;
    }

}
