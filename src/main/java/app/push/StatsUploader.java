/*
 * send opens one HTTP connection per call, writes the payload as a fixed-length UTF-8 body, reads
 * the whole reply into memory, and always disconnects in the finally block. Every exception, from
 * a malformed URL to a timeout or the one getInputStream throws on an error status, becomes a null
 * result. Callers cannot tell these failures apart.
 */
package app.push;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Posts one JSON body to an endpoint of the stats server (ConfigManager's address, a slash, then
 * the endpoint path) and returns the reply body.
 */
public class StatsUploader {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Applied separately to connecting and to reading, so one stalled request can hold its thread
     * for about 30 s.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final String endpoint;
    private final String payload;

    /**
     * @param context unused; ReportUploader passes it.
     */
    public StatsUploader(Context context, String endpoint, String payload) {
        this.endpoint = endpoint;
        this.payload = payload;
    }

    /**
     * Returns the reply body; null when the request fails, an error status included.
     */
    public String send() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The bytes are taken first because setFixedLengthStreamingMode needs the byte count,
            // not the character count: "é" is one char but two UTF-8 bytes.
            byte[] body = payload.getBytes(UTF_8);
            // The body is streamed without buffering, and the bytes written must match this length
            // exactly.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // For status 400 and above this throws an IOException, which lands in the catch and
            // returns null.
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads in chunks of up to 4096 bytes until end of stream; a 10 000-byte reply
                // takes at least three reads.
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
                return new String(reply.toByteArray(), UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String buildUrl() {
        // Joined as is: server S and endpoint E give S/E, with no check for a slash already at
        // either end.
        return ConfigManager.getInstance().getServerUrl() + "/" + endpoint;
    }
}
