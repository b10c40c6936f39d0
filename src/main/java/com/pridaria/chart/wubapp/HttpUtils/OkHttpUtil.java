/*
 * Sends GET, form POST and multipart upload requests through one shared OkHttpClient. Each public
 * method builds a request body and passes it to request, which enqueues the call asynchronously.
 * Both results are posted to the main looper, so ResultCallback methods run on the UI thread.
 * Success passes the response body as a String. Failure passes the exception, and a non-2xx
 * response arrives as an IOException reading "HTTP <code>".
 */
package com.pridaria.chart.wubapp.HttpUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: 回调在主线程, 参数为服务器返回的文本
 */
public class OkHttpUtil {

    /**
     * One client for all requests, so the connection pool is reused; connecting times out after 15
     * s and reading after 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void get(String url, ResultCallback callback) {
        // A null body makes request build a GET.
        request(url, null, callback);
    }

    /**
     * 表单提交
     */
    public static void post(String url, ResultCallback callback, List<Param> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            // Parameters with a null value are left out of the form instead of being sent empty.
            if (param.value != null) {
                builder.add(param.key, param.value);
            }
        }
        request(url, builder.build(), callback);
    }

    /**
     * 上传图片: 值为本地文件路径的参数作为文件提交
     */
    public static void uploadImage(String url, ResultCallback callback, List<Param> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param param : params) {
            if (param.value == null) {
                continue;
            }
            File file = new File(param.value);
            if (file.isFile()) {
                builder.addFormDataPart(param.key, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            } else {
                builder.addFormDataPart(param.key, param.value);
            }
        }
        request(url, builder.build(), callback);
    }

    private static void request(String url, RequestBody body, final ResultCallback callback) {
        Request request;
        // A malformed URL makes Request.Builder throw; it is reported through onFailure instead of
        // reaching the caller.
        try {
            Request.Builder builder = new Request.Builder().url(url);
            request = (body == null ? builder : builder.post(body)).build();
        } catch (Exception e) {
            failure(callback, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed to free its connection and reported as a failure,
                // for example "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    failure(callback, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read on OkHttp's worker thread, because string() does I/O; only the
                // text is handed to the main thread.
                final String text = response.body().string();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(text);
                    }
                });
            }
        });
    }

    /**
     * Failures are posted to the main looper too, so both outcomes reach the callback on the UI
     * thread.
     */
    private static void failure(final ResultCallback callback, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static abstract class ResultCallback {
        /**
         * In this class response is always the body text as a String.
         */
        public abstract void onSuccess(Object response);

        public abstract void onFailure(Exception e);
    }
}
