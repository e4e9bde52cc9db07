package com.ixtero.sdk.net;

import com.ixtero.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking form POST of the pay flow; null when the server cannot be reached or answers with an error. */
public class HttpClient {

    public static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 10 s per read; a slower server makes post return null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Output on makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The body goes out as given, so form values must already be URL-encoded.
                out.write(body.getBytes("UTF-8"));
            }
            // Any status but 200, other 2xx codes too, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                // read gives -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            // Any exception, a bad URL or a null body as much as a timeout, ends here, so callers
            // cannot tell them apart.
            Logger.warn("post " + url + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, the early return on a non-200 status too.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
