package com.evrivo.guard;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a request off the calling thread and always posts exactly one message to the handler:
 * what 1 with the server's answer as a String, or what 2 on failure.
 */
public class HttpEngine {
    public final void execute(Request request, Handler handler) {
        new Thread(() -> {
            Message msg;
            try {
                // The handler is the target, so sendToTarget delivers on the handler's thread,
                // with the answer String in obj.
                msg = Message.obtain(handler, 1, fetch(request.url));
            } catch (Exception e) {
                Log.w("EvriVo", "Guard request failed", e);
                // Any exception, including a malformed URL or an error status, ends here as what 2
                // with no obj.
                msg = Message.obtain(handler, 2);
            }
            // Sent outside the try, so exactly one message goes out on either path.
            msg.sendToTarget();
        }).start();
    }

    /**
     * Reads the answer to a GET of url as UTF-8 text; an error status throws.
     */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A server that does not answer within 10 s times out and ends as what 2 instead of
        // holding the thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            // a plain copy loop: InputStream.readAllBytes needs API 33 on Android
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs also when reading throws.
            connection.disconnect();
        }
    }
}
