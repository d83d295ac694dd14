package com.solberio.android.http;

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

}
