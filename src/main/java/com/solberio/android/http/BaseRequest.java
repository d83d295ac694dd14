/*
 * Sends a Volley POST whose form body comes from one of three sources: a RequestData object
 * serialized with Gson, a prepared JSON string, or a caller-supplied map. The constructor used
 * decides which field is set, and getParams, parseNetworkResponse and deliverResponse branch on
 * those same fields. Map requests are decoded as UTF-8 and have their data field rewritten; the
 * other two kinds are decoded as GB2312. Results and errors reach the ResponseCallback only while
 * the activity is still alive.
 */
package com.solberio.android.http;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solberio.android.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest extends Request<String> {

    /**
     * Charset for replies to RequestData and JSON-string requests; map requests use CHARSET_UTF
     * instead.
     */
    private static final String CHARSET = "GB2312";
    /**
     * Form field name under which the JSON body is posted when no map was given.
     */
    private static final String REQUEST_PARAM_KEY = "Json";
    private static final String CHARSET_UTF = "UTF-8";
    private ResponseCallback callback;
    private Activity mActivity;
    private RequestData data;
    private String josnData;
    private Map<String, String> mapString;

    public BaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    /**
     * Each error listener is built before the fields are assigned, so it uses the captured
     * activity and callback parameters rather than the fields. Every network error is reported as
     * the can't-connect code.
     */
    public BaseRequest(final Activity activity, RequestData data,
                       ResponseCallback callback) {
        super(Method.POST, data.getUrl(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("--error---", "" + error);
                        // isDestroyed exists only from API 17, so older devices deliver whenever
                        // the activity is non-null.
                        if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                            callback.onFailure(HttpErrorInfo.CODE_OF_CAN_NOT_CONNECT,
                                    HttpErrorInfo.MSG_OF_CAN_NOT_CONNECT);
                        }
                    }
                });
        this.mActivity = activity;
        this.data = data;
        this.callback = callback;
    }

    public BaseRequest(final Activity activity, String url, String json,
                       ResponseCallback callback) {
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                    callback.onFailure(HttpErrorInfo.CODE_OF_CAN_NOT_CONNECT,
                            HttpErrorInfo.MSG_OF_CAN_NOT_CONNECT);
                }
            }
        });
        this.mActivity = activity;
        this.josnData = json;
        this.callback = callback;
    }

    public BaseRequest(final Activity activity, String url, Map<String, String> params,
                       ResponseCallback callback) {
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                    callback.onFailure(HttpErrorInfo.CODE_OF_CAN_NOT_CONNECT,
                            HttpErrorInfo.MSG_OF_CAN_NOT_CONNECT);
                }
            }
        });
        this.mActivity = activity;
        this.mapString = params;
        this.callback = callback;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> mParams;
        // A supplied map is posted as-is, without the Json wrapper field.
        if (mapString != null) {
            Log.e("mapString======", mapString.toString());
            mParams = mapString;
        } else {
            mParams = new HashMap<>();
            String json;
            // When josnData is set it takes precedence over serializing data; the RequestData
            // constructor leaves it null.
            if (josnData == null) {
                GsonBuilder builder = new GsonBuilder();  
                builder.disableHtmlEscaping();  
                Gson gson = builder.create();
                json = gson.toJson(data);
            } else {
                json = josnData;
            }
            LogUtils.i("--json--->", json);
            mParams.put(REQUEST_PARAM_KEY, json);
        }
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            if (mapString != null) {
                parsed = new String(response.data, CHARSET_UTF);
            } else {
                parsed = new String(response.data, CHARSET);
            }
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The response's cache headers decide how Volley may cache the decoded string.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        LogUtils.i("deliverResponse--->", response);
        if (mapString != null) {
            // The "data" field arrives as a quoted string; rewrite it as inline JSON
            if (response.contains("code\":0")) {
                // Example: {"code":0,"data":"{\"a\":1}","cookies":x} loses its backslashes, then
                // the quote after data": and the quote before ,"cookies are dropped, giving
                // {"code":0,"data":{"a":1},"cookies":x}.
                response = response.replaceAll("\\\\", "").replace("data\":\"", "data\":").replace("\",\"cookies", ",\"cookies");
            } else {
                // Example: "data":"msg","cookies" becomes "data":{msg},"cookies", wrapping the
                // string's contents in braces rather than unquoting them.
                response = response.replace("data\":\"", "data\":{").replace("\",\"cookies", "},\"cookies");
            }
        }
        if (mActivity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mActivity.isDestroyed())) {
            // A request cancelled after parsing, for example by cancelAllRequest, goes to
            // onCanceled instead of parshResponse.
            if (isCanceled()) {
                callback.onCanceled(this);
            } else {
                LogUtils.i("deliverResponse---replace>", response);
                callback.parshResponse(mActivity, this, response);
            }
        }
    }

}
