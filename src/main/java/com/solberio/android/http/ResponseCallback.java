package com.solberio.android.http;

import android.app.Activity;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

public abstract class ResponseCallback<T extends ResponseData> {

	/**
	 * T is read from the generic superclass, so subclasses such as anonymous classes must give a
	 * concrete type argument. Otherwise this cast fails on construction.
	 */
	@SuppressWarnings("unchecked")
	private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
			.getActualTypeArguments()[0];

	public abstract void onSuccess(T response);

	public abstract void onFailure(int errorCode, String errorMsg);

	/**
	 * Reads the reply as T: result "0" goes to onSuccess, any other result to onFailure with the
	 * server's code and message, and an unreadable reply to onFailure with the parse error.
	 */
	public void parshResponse(Activity activity, Request request, String response) {
		T data;
		try {
			data = new Gson().fromJson(response, entityClass);
		} catch (RuntimeException e) {
			data = null;
		}
		if (data == null) {
			onFailure(HttpErrorInfo.CODE_OF_PARSH_REQUEST_FAILURE, HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE);
		} else if ("0".equals(data.result)) {
			onSuccess(data);
		} else {
			int code;
			try {
				code = Integer.parseInt(data.errorCode);
			} catch (NumberFormatException e) {
				code = -1;
			}
			onFailure(code, data.errorMsg);
		}
	}

	public void onCanceled(Request request) {
	}

}
