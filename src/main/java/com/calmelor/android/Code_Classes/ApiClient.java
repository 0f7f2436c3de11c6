/*
 * Sends form-encoded POST or plain GET requests from a shared thread pool and makes exactly one
 * callback per request, on the main thread. post builds the body, request runs send on a worker
 * thread and sorts the outcome into response, empty or error, and send does the HTTP exchange.
 */
package com.calmelor.android.Code_Classes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the backend off the main thread and answers on the main thread.
 */
public class ApiClient {

    /** An empty body gives onEmpty; an I/O, status or JSON failure gives onError. */
    public interface ResponseCallback {
        void onResponse(JSONObject response);

        void onEmpty();

        void onError();
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Context context, String url, ArrayList<RequestParam> params, ResponseCallback callback) {
        StringBuilder body = new StringBuilder();
        for (RequestParam param : params) {
            if (body.length() > 0) body.append('&');
            // Pairs are joined as name=value with '&' between them. For example ("answer", "200
            // ok") becomes answer=200+ok. An '&' inside a value is encoded as %26, so it cannot
            // split a pair, and a null value is sent as an empty string.
            body.append(encode(param.name)).append('=').append(encode(param.value));
        }
        request(url, body.toString(), callback);
    }

    public static void get(Context context, String url, ResponseCallback callback) {
        // A null body makes send leave the request method at its default, GET.
        request(url, null, callback);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private static void request(String url, String body, ResponseCallback callback) {
        executor.execute(() -> {
            String text;
            try {
                text = send(url, body);
            } catch (IOException e) {
                mainHandler.post(callback::onError);
                return;
            }
            // A body of only whitespace counts as empty, the same as a zero-length body.
            if (text.trim().isEmpty()) {
                mainHandler.post(callback::onEmpty);
                return;
            }
            try {
                // Parsing happens on the worker thread, and only the finished object is handed to
                // the main thread.
                JSONObject response = new JSONObject(text);
                mainHandler.post(() -> callback.onResponse(response));
            } catch (JSONException e) {
                mainHandler.post(callback::onError);
            }
        });
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, even another 2xx, becomes an IOException and so reaches
            // onError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop. The bytes are
                // decoded as UTF-8 only after all have arrived, so a multibyte character split
                // across reads stays whole.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // disconnect runs on every path, including when the status check throws.
            connection.disconnect();
        }
    }
}
