/*
 * Offers one process-wide entry point that validates input, checks connectivity and queues
 * BaseRequest POSTs on the application's shared Volley queue. Each sendRequest overload matches a
 * BaseRequest constructor. Bad parameters or no network are reported straight to the callback
 * without queuing anything. Otherwise the request gets a 45-second timeout with no retries. The
 * connectivity helpers are static and work without the instance.
 */
package com.solberio.android.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.utils.LogUtils;

import java.util.Map;

public class HttpClient {
	
	/**
	 * Per-attempt timeout in milliseconds (45 s).
	 */
	private static final int DEFAULT_TIME_OUT = 45000;

	private HttpClient() {
	}
	
	public static HttpClient getInstance() {
		return Singleton.instance;
	}
	
	/**
	 * The holder class is initialized only on the first getInstance call, so the instance is
	 * created lazily, and JVM class initialization makes this thread-safe.
	 */
	private static final class Singleton {
		public static final HttpClient instance = new HttpClient();
	}
	
	/**
	 * The filter accepts every request, so all requests on the shared queue are cancelled,
	 * including ones started from other activities.
	 */
	public void cancelAllRequest(final Activity context) {
		SolberioApplication application = (SolberioApplication) context.getApplication();
		RequestQueue mRequestQueue = application.getRequestQueue();
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}
	
	/**
	 * Returns true only for a connected Wi-Fi network; mobile data, no active network or any
	 * exception yields false.
	 */
	public static boolean isWifiConnected(Context context) {
	    boolean connected = true;
	    try {
	        ConnectivityManager cm = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        if (activeNetwork != null && activeNetwork.isConnected()
	                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
	            return true;
	        }
	        connected = false;
	    } catch (Exception e) {
	        e.printStackTrace();
	        connected = false;
	    }
	    return connected;
	}

	/**
	 * Unlike isWifiConnected, an exception here leaves connected at true, so the method then
	 * reports a network.
	 */
	public static boolean hasNetwork(Context context) {
		boolean connected = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				return true;
			}
			connected = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connected;
	}

	public void sendRequest(final Activity context, final RequestData data, final ResponseCallback callBack) {
		// With a null activity nothing is queued and the callback is not called.
		if (context != null) {
			if (data == null) {
				callBack.onFailure(-1, context.getString(R.string.error_request_params));
				return;
			}

			// Failing here means nothing is queued, so the error listener in BaseRequest never
			// runs for this case.
			if (!hasNetwork(context.getApplicationContext())) {
				LogUtils.i("---no Network--->", "--->");
				callBack.onFailure(HttpErrorInfo.CODE_OF_NO_NETWORK, HttpErrorInfo.MSG_OF_NO_NETWORK);
				return;
			}

			SolberioApplication application = (SolberioApplication) context.getApplication();
			RequestQueue mRequestQueue = application.getRequestQueue();
			LogUtils.i("---url--->", data.getUrl());
			BaseRequest request = new BaseRequest(context, data, callBack);
			// Zero retries with a 1.0 multiplier means one attempt of up to 45000 ms, after which
			// BaseRequest's listener reports can't-connect.
			request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIME_OUT, 0,
					1.0f));
			mRequestQueue.add(request);
		}
	}

	public void sendRequest(Activity context, String url, String jsonData, final ResponseCallback callBack) {
		// Only url and jsonData are checked; a null in either gives the callback code -1 with a
		// localized message.
		if (url == null || jsonData == null) {
			callBack.onFailure(-1, context.getString(R.string.error_request_params));
			return;
		}

		if (!hasNetwork(context.getApplicationContext())) {
			callBack.onFailure(HttpErrorInfo.CODE_OF_NO_NETWORK, HttpErrorInfo.MSG_OF_NO_NETWORK);
			return;
		}

		SolberioApplication application = (SolberioApplication) context.getApplication();
		RequestQueue mRequestQueue = application.getRequestQueue();

		LogUtils.i("---url--->", url);
		BaseRequest request = new BaseRequest(context, url, jsonData, callBack);
		request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIME_OUT, 0, 1.0f));
		mRequestQueue.add(request);
	}

	/**
	 * For this overload, BaseRequest posts the map directly and decodes the reply as UTF-8 with
	 * the data-field rewrite.
	 */
	public void sendRequest(Activity context, String url, Map<String, String> jsonData, final ResponseCallback callBack) {
		if (url == null || jsonData == null) {
			callBack.onFailure(-1, context.getString(R.string.error_request_params));
			return;
		}

		if (!hasNetwork(context.getApplicationContext())) {
			callBack.onFailure(HttpErrorInfo.CODE_OF_NO_NETWORK, HttpErrorInfo.MSG_OF_NO_NETWORK);
			return;
		}

		SolberioApplication application = (SolberioApplication) context.getApplication();
		RequestQueue mRequestQueue = application.getRequestQueue();

		LogUtils.i("---url--->", url);
		BaseRequest request = new BaseRequest(context, url, jsonData, callBack);
		request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIME_OUT, 0, 1.0f));
		mRequestQueue.add(request);
	}

}
