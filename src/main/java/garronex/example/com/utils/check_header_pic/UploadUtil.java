/*
 * Sends a multipart/form-data POST over HttpURLConnection. Every text field and then every file is
 * written as a part after a boundary line, and a closing boundary ends the body. The reply is read
 * in full. A non-2xx status or any I/O failure reaches the caller as an IOException.
 */
package garronex.example.com.utils.check_header_pic;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import garronex.example.com.utils.SugarConfig;

public class UploadUtil {

    // multipart/form-data POST of text fields and files; returns the body of a 2xx reply
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // The boundary must not appear inside any part. The timestamp suffix gives each request
        // its own boundary.
        String boundary = "----zz" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(SugarConfig.timeout);
            conn.setReadTimeout(SugarConfig.timeout);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each text part is a boundary line, a disposition header, a blank line, the value
                // and CRLF. A null value is sent as an empty string.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // File bytes are streamed in 4096-byte chunks rather than loaded whole. The file
                // is closed even if copying fails.
                InputStream in = new FileInputStream(e.getValue());
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The trailing -- marks the last boundary and ends the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Integer division accepts any 2xx code: 201/100 is 2, while 404/100 is 4 and throws.
            if (code / 100 != 2) {
                throw new IOException("upload failed: HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            copy(in, body);
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on both success and exception, so the connection is always released.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
