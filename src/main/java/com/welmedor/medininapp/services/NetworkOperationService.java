/*
 * Performs a POST off the main thread for each start command and reports back by broadcast.
 * onStartCommand reads the extras, a worker thread calls post, and the main looper then broadcasts
 * TASK_COMPLETE and stops that start id; receivers made by listen forward every such broadcast, so
 * a listener tells requests apart by ApiUrl and RequestType.
 */
package com.welmedor.medininapp.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.welmedor.medininapp.interfaces.TaskCompleteListener;
import com.welmedor.medininapp.utils.NetworkConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs one POST per start: extras ApiUrl, HeaderMap (headers) and InputBody (sent as JSON; the
 * String "" sends an empty body), optional RequestType. The result is broadcast to this app only
 * as NetworkConfig.TASK_COMPLETE with extras ApiUrl, RequestType and RESPONSE_BODY (the reply, or
 * null when the request failed); listeners register with {@link #listen}.
 */
public class NetworkOperationService extends Service {

    private static final String TAG = "NetworkOperationService";

    public NetworkOperationService() {
    }

    /** Registers listener for TASK_COMPLETE results on context; unregister the returned receiver. */
    public static BroadcastReceiver listen(Context context, final TaskCompleteListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                listener.onTaskCompleted(ctx, intent);
            }
        };
        // Each call registers a new receiver that stays active until the returned object is
        // unregistered.
        context.registerReceiver(receiver, new IntentFilter(NetworkConfig.TASK_COMPLETE));
        return receiver;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent carries no request, so this start is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String apiUrl = intent.getStringExtra(NetworkConfig.API_URL);
        final String requestType = intent.getStringExtra(NetworkConfig.REQUEST_TYPE);
        // Headers and body travel as Serializable extras; a headers value that is not a Map is
        // ignored by post.
        final Object headers = intent.getSerializableExtra(NetworkConfig.HEADER_MAP);
        final Object input = intent.getSerializableExtra(NetworkConfig.INPUT_BODY);
        new Thread(() -> {
            String reply = post(apiUrl, headers, input);
            // The broadcast and stopSelf run on the main thread once the worker has its result.
            new Handler(Looper.getMainLooper()).post(() -> {
                Intent result = new Intent(NetworkConfig.TASK_COMPLETE);
                result.setPackage(getPackageName());
                result.putExtra(NetworkConfig.API_URL, apiUrl);
                result.putExtra(NetworkConfig.REQUEST_TYPE, requestType);
                result.putExtra(NetworkConfig.RESPONSE_BODY, reply);
                sendBroadcast(result);
                // stopSelf with this id stops the service only if no later start has come in
                // since.
                stopSelf(startId);
            });
        }, TAG).start();
        return START_NOT_STICKY;
    }

    /** The reply body, or null on any failure (no connection, HTTP error status). */
    private static String post(String apiUrl, Object headers, Object input) {
        HttpURLConnection connection = null;
        try {
            // A null input or the String "" sends zero bytes; any other String is sent as a JSON
            // string, so abc goes out as "abc" with quotes.
            byte[] body = "".equals(input) || input == null ? new byte[0]
                    : new Gson().toJson(input).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(apiUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            // Keys and values become text through String.valueOf, so a null value is sent as null.
            if (headers instanceof Map) {
                for (Map.Entry<?, ?> header : ((Map<?, ?>) headers).entrySet()) {
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Status 400 and above return null before any error stream is read, so the caller gets
            // no error body.
            if (connection.getResponseCode() >= 400) {
                Log.w(TAG, apiUrl + ": HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server names.
                return reply.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.w(TAG, apiUrl + ": " + e);
            return null;
        } finally {
            // Closes the connection on every path, success or failure.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
