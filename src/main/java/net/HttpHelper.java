/*
 * Performs one blocking HTTP GET and reports the outcome through a Callback: onSuccess with the
 * UTF-8 body for status 200, onFailure with a text otherwise. The connection is disconnected in
 * every case.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpHelper {

    public interface Callback {
        void onSuccess(String body);

        void onFailure(String error);
    }

    // Blocking GET: callers are off the main thread.
    public static void request(String url, String deviceInfo, Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits for connecting and for each read make a dead host fail instead of
            // holding the calling thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The caller's description travels in the X-Device-Info header; SdkDispatcher passes
            // the model name here.
            connection.setRequestProperty("X-Device-Info", deviceInfo);
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, fails with text such as "HTTP
            // 404", and the body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFailure("HTTP " + status);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at end of stream, so a body of
                // any length is collected whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            callback.onSuccess(body.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | RuntimeException e) {
            callback.onFailure(e.toString());
        } finally {
            // The connection is still null when the URL or openConnection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
