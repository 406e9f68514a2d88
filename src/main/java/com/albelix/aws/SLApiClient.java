/*
 * A request object collects body params and headers, then fire() or execute() sends them and
 * reports through the listener. A subclass keeps what it parsed on itself, because the listener
 * receives the request as both the request and the response. executionTime is set before either
 * callback runs, so a listener can read it, as KinesisEventLog.setSLApiDetails does.
 */
package com.albelix.aws;

import com.albelix.aitsport.R;
import com.albelix.api.MFResponseError;
import com.albelix.myfitapplib.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP JSON client: POSTs the body to the server's address (the setting sl_api_base_url)
 * plus the request's path, and answers its listener in the background thread that sent it.
 * Subclasses name their path and read their answer in parseResponse.
 */
public class SLApiClient {

    /**
     * execute passes the request itself as the response, so T is the subclass type, as in
     * MFScheduleRecordAttendanceRequest.
     */
    public interface ResultListener<T> {
        void onSuccessResponse(SLApiClient request, T response);

        void onErrorResponse(SLApiClient request, MFResponseError error);
    }

    private final String path;
    private final ResultListener listener;
    /**
     * Sent as the JSON text of the POST, so addBodyParam must be called before sending.
     */
    private final JSONObject body = new JSONObject();
    private final Map<String, String> headers = new HashMap<>();
    private Object tag;
    /**
     * Milliseconds from the start of execute until the answer is read or the failure is caught;
     * zero before the first execute.
     */
    private long executionTime;

    public SLApiClient(String path, ResultListener listener) {
        this.path = path;
        this.listener = listener;
    }

    /**
     * Called only for status 200 and before onSuccessResponse; a JSONException thrown here turns
     * the call into an error with code -1.
     */
    protected void parseResponse(JSONObject json) throws JSONException {
    }

    public void addBodyParam(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getExecutionTime() {
        return executionTime;
    }

    /**
     * Runs execute in a new thread, so both listener methods run off the main thread.
     */
    public void fire() {
        new Thread(this::execute).start();
    }

    /**
     * Sends the request in the calling thread. An answer other than 200 carries the error's code
     * and description; a request that does not reach the server gets code -1.
     */
    public void execute() {
        long start = System.currentTimeMillis();
        MFResponseError error;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(App.instance().getString(R.string.sl_api_base_url) + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // For any other status the error stream is read, so a JSON error body can supply the
            // code and description; a body that is not JSON lands in the catch with code -1.
            JSONObject json = new JSONObject(read(status == 200 ? connection.getInputStream() : connection.getErrorStream()));
            executionTime = System.currentTimeMillis() - start;
            if (status == 200) {
                parseResponse(json);
                listener.onSuccessResponse(this, this);
                return;
            }
            // A missing code falls back to the HTTP status, for example 404; a missing description
            // becomes the empty string.
            error = new MFResponseError(json.optInt("code", status), json.optString("description"));
        } catch (IOException | JSONException e) {
            executionTime = System.currentTimeMillis() - start;
            error = new MFResponseError(-1, e.toString());
        }
        listener.onErrorResponse(this, error);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns zero or -1 and decodes only once at the end, so a UTF-8
        // character split across two buffers stays whole.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
