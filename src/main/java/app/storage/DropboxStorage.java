/*
 * Reads and writes named files in a Dropbox account over HTTP through a Volley request queue,
 * sending a bearer access token with every request. write hands the call to the base class and
 * then store posts the content as UTF-8 bytes to the upload endpoint in overwrite mode; read posts
 * to the download endpoint and decodes the body as UTF-8. Both paths pass a success body to
 * notifyData and a failure to handleError, which pulls the nested error tag out of a JSON error
 * body. Requests finish asynchronously, so results arrive only through the base-class
 * notifications.
 */
package app.storage;

import adconfig.ConfigJson;

import codec.StorageCodec;

import storage.StorageError;

import storagecore.BaseStorage;
import storagecore.ReadCallback;
import storagecore.WriteCallback;

import android.app.Activity;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class DropboxStorage extends BaseStorage {

    /**
     * Not final, so it can be reassigned; store and read join it with a path when each request is
     * built, so a change affects only requests created afterwards.
     */
    public static String API_BASE_URL = "https://content.dropboxapi.com/";

    public static final String DOWNLOAD_PATH = "2/files/download";
    public static final String UPLOAD_PATH = "2/files/upload";

    /**
     * Compared in handleError's switch against the innermost .tag that extractErrorTag returns.
     */
    public static final String NOT_FOUND = "not_found";

    public final static String TAG = "DropboxStorage";

    public final boolean ready = false;
    public Activity activity;
    public String accessToken = "";
    /**
     * Created once in the constructor and shared by every upload and download request of this
     * instance.
     */
    public RequestQueue requestQueue = null;
    public StorageCodec codec = null;

    /**
     * constructor setup dropbox access
     */
    public DropboxStorage(Activity activity) {
        this.activity = activity;
        // If the Volley queue can't be created, the hosting activity is finished instead of the
        // exception propagating.
        try {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        } catch (Exception e) {
            activity.finish();
        }
    }

    public DropboxStorage(Activity activity, String accessToken) {
        // Delegates first so the queue exists before the token is set.
        this(activity);
        this.accessToken = accessToken;
    }

    public DropboxStorage(Activity activity, String accessToken, StorageCodec codec) {
        this(activity);
        this.accessToken = accessToken;
        this.codec = codec;
    }

    @Override
    public void store(final String file, final String content) {

        StringRequest request = new StringRequest(
                StringRequest.Method.POST,
                API_BASE_URL + UPLOAD_PATH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        notifyData(data);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }
        ) {
            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }

            // upload arguments (path and mode) go in the Dropbox-API-Arg header
            @Override
            public Map getHeaders() throws AuthFailureError {
                // For file "notes.json" the header value becomes {"path":"/notes.json", "mode":
                // "overwrite"}; the leading slash makes the name relative to the account root.
                String request = String.format(
                        "{\"path\":\"/%s\", \"mode\": \"%s\"}",
                        file, "overwrite");
                HashMap<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/octet-stream");
                // With the one-argument constructor the token is empty, so the header is sent as
                // "Bearer " with nothing after it.
                header.put("Authorization", "Bearer " + accessToken);
                header.put("Dropbox-API-Arg", request);
                return header;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {
                // Starts empty so that if encoding throws, an empty body is sent and the request
                // still goes out.
                byte[] bytes = new byte[0];
                try {
                    bytes = content.getBytes("UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    Log.e(TAG, "Unable to gets bytes from JSON", ex.fillInStackTrace());
                }
                return bytes;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void write(String file, String data, WriteCallback progress) {
        // The base call runs before the upload is queued, so whatever it sets up is in place
        // before the asynchronous response reaches notifyData or notifyError.
        super.write(file, data, progress);
        store(file, data);
    }

    @Override
    public void read(final String file, ReadCallback progress) {
        // The base call comes first for the same reason as in write: the response arrives later on
        // Volley's callback.
        super.read(file, progress);
        StringRequest request = new StringRequest(
                StringRequest.Method.POST,
                API_BASE_URL + DOWNLOAD_PATH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        notifyData(data);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }
        ) {

            // The content comes as application/octet-stream with no charset; store sends UTF-8.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Cache headers are still parsed so Volley's usual caching rules apply to the
                // response.
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            // download argument (path) goes in the Dropbox-API-Arg header
            @Override
            public Map getHeaders() throws AuthFailureError {
                String request = String.format(
                        "{\"path\":\"/%s\"}",
                        file);
                HashMap<String, String> header = new HashMap<>();
                header.put("Content-Type", "text/plain; charset=utf-8");
                header.put("Authorization", "Bearer " + accessToken);
                header.put("Dropbox-API-Arg", request);
                return header;
            }

        };
        requestQueue.add(request);
    }


    /**
     * Walks two levels: it reads error's .tag to get the kind, then the .tag inside the object
     * stored under that kind, so {"error":{".tag":"path","path":{".tag":"not_found"}}} yields
     * "not_found".
     */
    public final String extractErrorTag(JSONObject data) {
        // dropbox error format:
        // { error: { .tag: <kind>, <kind>: { .tag: <error> } } }
        if (data.has("error")) {
            try {
                // data is reassigned here, so if the next line throws, the fallback below returns
                // the inner error object's text rather than the whole body.
                data = data.getJSONObject("error");
                return data.getJSONObject(data.getString(".tag")).getString(".tag");
            } catch (JSONException e) {
                // no op
            }
        }
        // Reached when there is no error key or the walk failed; the JSON text itself then becomes
        // the error message.
        return data.toString();
    }

    /**
     * Only a ServerError that carries a response has a body worth decoding; any other VolleyError
     * type gets a fixed message.
     */
    public final String readErrorBody(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (!(error instanceof ServerError) || response == null) {
            return "Unrecognized error";
        }

        try {
            // The charset comes from the response's Content-Type header and defaults to UTF-8.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return "Unrecognized error";
        }
    }

    public final void handleError(VolleyError error) {
        // Stays empty if reading, parsing or tag extraction throws, because the catch below
        // swallows every exception, and the error is then reported as STORAGE_CUSTOM with an empty
        // message.
        String errorTag = "";

        // try to parse data...
        try {
            JSONObject obj = ConfigJson.parseOrNull(readErrorBody(error));
            errorTag = extractErrorTag(obj);
        } catch (Exception e) {
        }

        // handle error tags
        switch (errorTag) {
            // Only a not_found tag becomes FILE_NOT_FOUND; any other tag, the fallback JSON text
            // or an empty string becomes STORAGE_CUSTOM carrying that text.
            case NOT_FOUND:
                notifyError(StorageError.FILE_NOT_FOUND, errorTag);
                break;
            default:
                notifyError(StorageError.STORAGE_CUSTOM, errorTag);
        }
    }
}
