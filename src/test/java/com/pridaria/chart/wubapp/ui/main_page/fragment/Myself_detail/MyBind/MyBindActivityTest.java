/*
 * Checks the account-binding screen. The phone row shows the signed-in mobile, and each platform
 * row shows "已绑定" or "未绑定" from the stored user's oauth_* field. Binding QQ writes oauth_qq and
 * rewrites the cached "self" profile. A second tap on a bound row opens a confirm popup: its left
 * button unbinds and removes the field, and its right button only closes the popup.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyBind;

import android.content.Context;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.MyTwo_dimensionCode.MyTwo_dimensionCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyBindActivityTest extends AppTest {

    @Test
    public void bindQqThroughTheSignInStandInThenUnbindItAfterConfirming() {
        JsonObject user = signIn("13860000301");
        // The QQ sign-in flow takes its uid from this property; it is cleared once the binding
        // shows, so later tests start without it.
        System.setProperty("umeng.uid", "qq_13860000301");
        MyBindActivity screen = Robolectric.buildActivity(MyBindActivity.class).setup().get();
        TextView qq = screen.findViewById(R.id.textView_qq_bind_state);
        assertEquals("13860000301", ((TextView) screen.findViewById(R.id.textView_phone_bind_state)).getText().toString());
        assertEquals("未绑定", qq.getText().toString());
        screen.findViewById(R.id.relativeLayout_bind_QQ).performClick();
        waitFor(() -> qq.getText().toString().equals("已绑定"));
        System.clearProperty("umeng.uid");
        // The bound value is written onto the stored user's oauth_qq field.
        assertEquals("qq_13860000301", user.get("oauth_qq").getAsString());
        // The cached "self" profile is rewritten after binding and still splits into 17 "&&&&"
        // fields.
        String[] self = RuntimeEnvironment.getApplication().getSharedPreferences("self", Context.MODE_PRIVATE).getString("self", "").split("&&&&");
        assertEquals(17, self.length);
        MyTwo_dimensionCodeActivity card = Robolectric.buildActivity(MyTwo_dimensionCodeActivity.class).setup().get();
        // A card built after binding still offers to enter an invite code.
        assertEquals("我是新用户，填写邀请码", ((Button) card.findViewById(R.id.button_code)).getText().toString());

        screen.findViewById(R.id.relativeLayout_bind_QQ).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("是否解除qq绑定", ((TextView) confirm.getContentView().findViewById(R.id.textView_title)).getText().toString());
        // textView_left confirms the unbind; textView_right, used in the next test, cancels it.
        confirm.getContentView().findViewById(R.id.textView_left).performClick();
        waitFor(() -> qq.getText().toString().equals("未绑定"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(user.has("oauth_qq"));
    }

    @Test
    public void boundPlatformsShowAndCancellingTheUnbindKeepsThem() {
        JsonObject user = signIn("13860000302");
        // The field is set before the screen opens; its state loads asynchronously, hence the
        // wait.
        user.addProperty("oauth_wechat", "wx_13860000302");
        MyBindActivity screen = Robolectric.buildActivity(MyBindActivity.class).setup().get();
        TextView wechat = screen.findViewById(R.id.textView_wx_bind_state);
        waitFor(() -> wechat.getText().toString().equals("已绑定"));
        assertEquals("未绑定", ((TextView) screen.findViewById(R.id.textView_wb_bind_state)).getText().toString());
        screen.findViewById(R.id.relativeLayout_bind_wx).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancelling closes the popup and leaves oauth_wechat in place.
        confirm.getContentView().findViewById(R.id.textView_right).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("wx_13860000302", user.get("oauth_wechat").getAsString());
    }
}
