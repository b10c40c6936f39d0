package com.pridaria.chart.wubapp;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.ui.login_page.LoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import backend.Backend;
import backend.Store;
import backend.TestServer;
import backend.UserApi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in for the whole run, reached through the proxy setting.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /** Runs the tests in Robolectric, with the backend stand-in and Gson shared by every sandbox. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("backend").doNotAcquirePackage("com.google.gson").build();
        }
    }

    public static Backend backend() {
        return TestServer.get();
    }

    /** Lets the requests a test started finish here, so that no reply lands in the next test. */
    @After
    public void settle() {
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpUtil.class, "client");
        do {
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        } while (client.dispatcher().runningCallsCount() > 0);
    }

    /** Waits for the token the app asks for at start. */
    public static void started() {
        waitFor(() -> BaseApplication.newInstance().getApi_url() != null);
    }

    /**
     * Logs in through LoginActivity as the user with this mobile, made in the backend first if it has no
     * account yet (password "123456"); returns the user's row.
     */
    public static JsonObject signIn(String mobile) {
        started();
        JsonObject user;
        synchronized (backend().store) {
            user = backend().store.find("users", "mobile", mobile);
            if (user == null) {
                user = UserApi.newUser(backend().store, mobile, "123456", "用户" + mobile.substring(7), "M", "军人");
            }
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_userName)).setText(mobile);
        ((EditText) login.findViewById(R.id.editText_password)).setText(Store.text(user, "password"));
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> BaseApplication.newInstance().getUid().equals(Store.text(backend().store.find("users", "mobile", mobile), "uid")));
        return user;
    }

    /** Pulls a pull-to-refresh view down (refresh) or up (next page) as a finished drag does. */
    @SuppressWarnings("unchecked")
    public static void pull(View view, boolean up) {
        PullToRefreshBase.OnRefreshListener2<View> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        if (up) {
            listener.onPullUpToRefresh((PullToRefreshBase<View>) view);
        } else {
            listener.onPullDownToRefresh((PullToRefreshBase<View>) view);
        }
    }

    /** Runs action while the backend answers path with HTTP 404, as a server that fails it does. */
    public static void withoutRoute(String path, Runnable action) {
        Map<String, Backend.Handler> routes = ReflectionHelpers.getField(backend(), "routes");
        Backend.Handler handler = routes.remove(path);
        try {
            action.run();
        } finally {
            routes.put(path, handler);
        }
    }

    /** Runs the main looper on for two seconds: a throw in any thread closes every screen a second later. */
    public static void runOn() {
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
