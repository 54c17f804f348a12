package com.welmedor.medininapp.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Volley client for the URLData endpoints: POSTs the request object as JSON and hands the reply,
 * parsed into the given class, to the ResponseHandler on the main thread.
 */
public class RestClient {

    private static RestClient instance;
    private final Gson gson = new Gson();
    private RequestQueue queue;

    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * On success calls handler.onSuccess(raw reply, parsed reply, url.getUrlId(), HTTP status):
     * the URL id is the THIRD argument, as every handler reads it. On any error (network, HTTP
     * error, unparsable reply) calls handler.onFailure(e, url.getUrlId()). A progress is shown
     * while the request runs when url.isShowProgress().
     */
    public void post(Context context, Object body, final Class<?> responseClass, final ResponseHandler handler,
                     final URLData url) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        final boolean progress = url.isShowProgress();
        if (progress) {
            handler.showProgress(url.getProgressText());
        }
        final byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        final int[] status = new int[1];
        queue.add(new Request<String>(Request.Method.POST, url.getmUrl(), error -> {
            if (progress) handler.dismissProgress();
            handler.onFailure(error, url.getUrlId());
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return json;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                status[0] = response.statusCode;
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String reply) {
                if (progress) handler.dismissProgress();
                Object parsed;
                try {
                    parsed = gson.fromJson(reply, responseClass);
                } catch (RuntimeException e) {
                    handler.onFailure(e, url.getUrlId());
                    return;
                }
                handler.onSuccess(reply, parsed, url.getUrlId(), status[0]);
            }
        }.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f)));
    }
}
