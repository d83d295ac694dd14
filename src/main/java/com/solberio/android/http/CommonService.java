package com.solberio.android.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

/** Posts a request's JSON in the multipart part "Json" to the address the request names. */
public interface CommonService {

    @Multipart
    @POST
    Observable<ResponseBody> post(@Url String url, @Part("Json") RequestBody json);
}
