/* Stand-in for okhttputils (com.zhy.http.okhttp), not served by any registry: only what the app calls, on okhttp3. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests on one shared okhttp3 client; the callback's methods run on the main thread,
 * except parseNetworkResponse, which runs on okhttp's thread.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public void runOnMain(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            // Always id 0 here; the library's builders carry an id that is passed to the callback,
            // and this GetBuilder offers no way to set one.
            final int id = 0;
            final OkHttpUtils utils = getInstance();
            callback.onBefore(request, id);
            utils.mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (call.isCanceled()) {
                            fail(call, new IOException("Canceled!"));
                            return;
                        }
                        // A fixed success test: the library lets the callback decide through its
                        // validateReponse method, which this Callback lacks.
                        if (!response.isSuccessful()) {
                            fail(call, new IOException("request failed , reponse's code is : " + response.code()));
                            return;
                        }
                        final T result = callback.parseNetworkResponse(response, id);
                        utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                                callback.onAfter(id);
                            }
                        });
                    } catch (Exception e) {
                        fail(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                            callback.onAfter(id);
                        }
                    });
                }
            });
        }
    }
}
