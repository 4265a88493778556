package com.hbg.jc.provider;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * HTTP to the server named by the string server_base_url (or setBaseUrl). Each call returns the
 * reply's body, error replies included.
 */
public class NetProvider {
    public static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl != null ? baseUrl : App.getInstance().getString(R.string.server_base_url);
    }

    public String get(String path, Map<String, String> params) throws IOException {
        return read(open(path + "?" + encode(params), "GET"));
    }

    /** Posts the parameters as a form. */
    public String post(String path, Map<String, String> params) throws IOException {
        HttpURLConnection connection = open(path, "POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return send(connection, encode(params).getBytes("UTF-8"));
    }

    /** Posts the file's bytes as the body, its name in the query. */
    public String upload(String path, File file) throws IOException {
        HttpURLConnection connection = open(path + "?name=" + URLEncoder.encode(file.getName(), "UTF-8"), "POST");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        return send(connection, Files.readAllBytes(file.toPath()));
    }

    public HttpURLConnection open(String path, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    public String send(HttpURLConnection connection, byte[] body) throws IOException {
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return read(connection);
    }

    public String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Leaves out null values. */
    public static String encode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }
}
