/*
 * Template for one POST to the server. load runs on SdkState.executor, has the subclass fill a
 * CollapseResult body, posts it as JSON to host plus getApiPath, reads the whole answer and lets
 * parseResult turn the JSON into T. Any exception along the way is logged under getTag, or under
 * AdReportHelper.SDK_TAG when that is null, and the callback then gets null. The callback runs on
 * the executor, not on the caller's thread.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request to the server on {@link SdkState#executor} and parses the answer.
 */
public abstract class BaseLoader<T> {
    public final Context context;
    public final String appId;

    public BaseLoader(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public abstract String getApiPath();

    public abstract T parseResult(Object o);

    public abstract void buildRequest(ResultHolder holder);

    public abstract String getTag();

    /**
     * The body must be a JSON object. An empty, non-JSON or unparseable body makes this return
     * null instead of throwing.
     */
    public T handleResponse(AdTask task) {
        try {
            return parseResult(new JSONObject(task.body));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every body is sent as {sessionKey, data}, and putOpt leaves out a null session key.
     */
    public JSONObject wrapParams(JSONObject json) {
        JSONObject wrapped = new JSONObject();
        try {
            wrapped.putOpt("sessionKey", SdkState.getSessionKey());
            wrapped.put("data", json);
        } catch (Exception ignored) {
        }
        return wrapped;
    }

    public void load(final ResultCallback<T> callback) {
        SdkState.executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // The subclasses' buildRequest casts to CollapseResult, so the holder must be
                    // one.
                    CollapseResult holder = new CollapseResult();
                    buildRequest(holder);
                    HttpURLConnection conn = (HttpURLConnection) new URL(ApiKeys.host + getApiPath()).openConnection();
                    // Sets 10-second limits for connecting and for each read.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = conn.getOutputStream();
                    out.write(holder.body.getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    // A status of 400 or above reads the error stream, so an error body still
                    // reaches handleResponse. getErrorStream can be null, which the loop treats as
                    // an empty body.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at the end of the stream; the loop also stops on 0.
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    conn.disconnect();
                    result = handleResponse(new AdTask(status, body.toString("UTF-8")));
                } catch (Exception e) {
                    String tag = getTag();
                    Log.w(tag != null ? tag : AdReportHelper.SDK_TAG, "request failed", e);
                }
                // Reached after both success and a logged failure, so the callback is called
                // exactly once, with null on any failure.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
