/*
 * Fetches a named file's contents from a remote HTTP endpoint through a Volley request queue,
 * authenticating with a token sent as a form parameter. read posts the token and the Base64 form
 * of the file name. parseResponse then unwraps a JSON envelope of status and data, applying the
 * codec to data when one is set. A non-null result goes to notifyData and null goes to notifyError
 * with the raw body, while transport failures go through handleError, which reports the server's
 * error body or a fixed message as STORAGE_CUSTOM.
 */
package app.storage;

import codec.StorageCodec;

import storage.StorageError;

import storagecore.BaseStorage;
import storagecore.ReadCallback;
import storagecore.WriteCallback;

import android.app.Activity;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class NuCoreStorage extends BaseStorage {
    /**
     * Not final, so it can be reassigned; read joins it with APP_PATH each time a request is
     * built.
     */
    public static String API_BASE_URL = "https://api.nucore.pro/v1";
    public static final String APP_PATH = "/app";

    public static final String TAG = "NuCoreStorage";
    public Activity activity;
    public String token;
    public StorageCodec codec = null;

    public RequestQueue requestQueue = null;

    /**
     * constructor setup remote access
     */
    public NuCoreStorage(Activity activity, String token) {
        // If creating the Volley queue throws, the hosting activity is finished and requestQueue
        // stays null.
        try {
            this.token = token;
            this.activity = activity;
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        } catch (Exception e) {
            activity.finish();
        }
    }

    public NuCoreStorage(Activity activity, String token, StorageCodec codec) {
        // Delegates first so the token and queue are set before the codec is assigned.
        this(activity, token);
        this.codec = codec;
    }

    @Override
    public void store(String file, String config) {
        // no-op
    }

    @Override
    public void write(String file, String config, WriteCallback progress) {
        super.write(file, config, progress);
    }

    @Override
    public void read(final String file, ReadCallback progress) {
        // The base call runs before the request is queued, so it is done before the asynchronous
        // response arrives.
        super.read(file, progress);
        StringRequest request = new StringRequest(
                StringRequest.Method.POST,
                API_BASE_URL + APP_PATH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        String decoded = parseResponse(data);
                        // A non-200 status makes parseResponse return "", which is not null, so it
                        // arrives as empty content; only null goes to notifyError.
                        if (decoded != null) {
                            notifyData(decoded);
                        } else {
                            notifyError(StorageError.STORAGE_CUSTOM, data);
                        }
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
            public Map<String, String> getParams() {
                // Returned params make Volley send a form-encoded POST body.
                Map<String, String>  params = new HashMap<>();
                params.put("token", token);

                // Base64-encode the file name with the Android encoder
                byte[] b64_data = Base64.encode(file.getBytes(), Base64.DEFAULT);
                // Base64.DEFAULT wraps lines and adds a trailing newline, so the file name "cfg"
                // is sent as "Y2Zn\n"; file.getBytes() uses the platform default charset.
                params.put("data",  new String(b64_data));

                return params;
            }

        };
        requestQueue.add(request);
    }

    /**
     * Returns "" for a status other than "200", and null on any other failure: invalid JSON, a
     * missing key, or a codec exception.
     */
    public final String parseResponse(String data) {
        /*
        {
        "status" : "StatusCode as String",
        "data" : "remote file data, decoded by the codec if one is set"
        }
         */
        String decoded = "";
        JSONObject dataJson = null;
        try {
            // getString throws JSONException when status or data is missing; Android's getString
            // turns a numeric 200 into "200", so it still matches.
            dataJson = new JSONObject(data);
            if(dataJson.getString("status").equals("200")){
                if( codec != null) {
                    decoded = codec.decode( dataJson.getString("data"));
                }
                else {
                    decoded = dataJson.getString("data");
                }
            }
            else {
                // Thrown only as a marker so the catch below can tell a non-200 status apart from
                // parse or codec failures.
                throw new VolleyError();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // For example, {"status":"404"} gives "", the text "not json" gives null, and a
            // codec.decode exception gives null.
            decoded = e instanceof VolleyError ? "" : null;
        }
        return decoded;
    }

    /**
     * Same decoding as the Dropbox class: only a ServerError with a response is decoded, using the
     * header charset or UTF-8.
     */
    private String readErrorBody(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (!(error instanceof ServerError) || response == null) {
            return "Unrecognized error";
        }

        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return "Unrecognized error";
        }
    }

    private void handleError(VolleyError error) {
        // The whole decoded body becomes the message without parsing, so a 500 response with body
        // "oops" is reported as STORAGE_CUSTOM with "oops".
        String errorTag = readErrorBody(error);
        notifyError(StorageError.STORAGE_CUSTOM, errorTag);
    }

}
