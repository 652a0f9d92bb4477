package com.zendelix.accelerator.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One shared OkHttp client for the JSON API. Requests run on OkHttp's threads; every callback is
 * delivered on the main thread, because the callers touch views in them. A failure to connect, a
 * non-2xx status or an unusable URL ends in {@link ResultCallback#onError}; otherwise the body text
 * goes to {@link ResultCallback#onResponse}.
 */
public class OkhttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** Header carrying the request time of the login call (the same value as its request_time field). */
    private static final String HEADER_REQUEST_TIME = "request-time";

    private static volatile OkhttpUtils sInstance;

    private final OkHttpClient mClient;
    private final Handler mHandler;

    private OkhttpUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static OkhttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkhttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkhttpUtils();
                }
            }
        }
        return sInstance;
    }

    /** Result of a request, delivered on the main thread. */
    public abstract static class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /** POSTs the JSON object as UTF-8 bytes. */
    public void postByte(String url, JSONObject body, ResultCallback<String> callback) {
        postByteAndHead(url, null, body, callback);
    }

    /** Like {@link #postByte}, with the request time also sent as a header (login). */
    public void postByteAndHead(String url, String systemTime, JSONObject body, ResultCallback<String> callback) {
        Request.Builder builder = new Request.Builder();
        if (systemTime != null) {
            builder.header(HEADER_REQUEST_TIME, systemTime);
        }
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(UTF_8);
        enqueue(builder, url, RequestBody.create(JSON, bytes), callback);
    }

    /** POSTs the JSON object as a JSON string. */
    public void postJson(String url, JSONObject body, ResultCallback<String> callback) {
        enqueue(new Request.Builder(), url, RequestBody.create(JSON, body == null ? "{}" : body.toString()), callback);
    }

    /** POSTs the parameters as an url-encoded form. */
    public void postKeyValue(String url, HashMap<String, String> params, ResultCallback<String> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder(), url, form.build(), callback);
    }

    public void get(String url, ResultCallback<String> callback) {
        enqueue(new Request.Builder(), url, null, callback);
    }

    /** GET of the banner / country-code lists. */
    public void getBanner(String url, ResultCallback<String> callback) {
        enqueue(new Request.Builder(), url, null, callback);
    }

    /** GET of the first calls of a flow (region lookup, router lists). */
    public void firstGet(String url, ResultCallback<String> callback) {
        enqueue(new Request.Builder(), url, null, callback);
    }

    private void enqueue(Request.Builder builder, String url, RequestBody body, final ResultCallback<String> callback) {
        final Request request;
        try {
            builder.url(url);
            if (body != null) {
                builder.post(body);
            }
            request = builder.build();
        } catch (final Exception e) {
            // Empty or malformed URL: reported like a network failure, so callers move to the
            // next root.
            deliverError(null, e, callback);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    String text = responseBody == null ? "" : responseBody.string();
                    if (!response.isSuccessful()) {
                        deliverError(request, new IOException("HTTP " + response.code() + " " + request.url()), callback);
                        return;
                    }
                    deliverResponse(text, callback);
                } catch (IOException e) {
                    deliverError(request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Request request, final Exception e, final ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private void deliverResponse(final String text, final ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(text);
            }
        });
    }
}
