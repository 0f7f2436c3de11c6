/*
 * Tests ApiClient end to end against a local HTTP server whose reply is set by the request itself,
 * covering the response, empty and error outcomes.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;

import com.calmelor.android.Code_Classes.ApiClient;
import com.calmelor.android.Code_Classes.RequestParam;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** Answers what the request body asks for: a status and a body. */
    @Test
    public void answersResponseEmptyOrErrorOnTheMainThread() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String asked = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The value after the first '=' is decoded and split at the first space into a status
            // and a body. "200 {...}" gives status 200 with that JSON, and "200" alone gives an
            // empty body.
            String[] parts = java.net.URLDecoder.decode(asked.substring(asked.indexOf('=') + 1), StandardCharsets.UTF_8).split(" ", 2);
            byte[] body = parts.length > 1 ? parts[1].getBytes(StandardCharsets.UTF_8) : new byte[0];
            // A length of -1 tells the server to send no body at all.
            exchange.sendResponseHeaders(Integer.parseInt(parts[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // The echoed value contains '&', which arrives whole only if post encoded it.
            assertEquals("response ok & more", call(url, "200 {\"echo\":\"ok & more\"}"));
            assertEquals("empty", call(url, "200"));
            assertEquals("error", call(url, "200 not json"));
            // The body is valid JSON, so the error comes from the 500 status alone.
            assertEquals("error", call(url, "500 {\"code\":\"200\"}"));
            // Port 1 is expected to refuse the connection, so onError is the outcome.
            assertEquals("error", call("http://127.0.0.1:1/", "200"));
        } finally {
            server.stop(0);
        }
    }

    private static String call(String url, String answer) {
        // A one-element array lets the anonymous callback store its result where the enclosing
        // method can read it.
        String[] result = {null};
        ApiClient.post(RuntimeEnvironment.getApplication(), url, new ArrayList<>(Arrays.asList(new RequestParam("answer", answer))),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        result[0] = "response " + response.optString("echo");
                    }

                    @Override
                    public void onEmpty() {
                        result[0] = "empty";
                    }

                    @Override
                    public void onError() {
                        result[0] = "error";
                    }
                });
        Host.until(() -> result[0] != null);
        return result[0];
    }
}
