/*
 * Declares the single Retrofit call that posts an error-log body to the robot send endpoint, with
 * the access token as a query parameter and the reply as an Observable.
 */
package com.vellalio.sdk.service.net.serviceapi.dingding;

import com.vellalio.sdk.bean.LogResponse;
import com.vellalio.sdk.service.net.req.ReqErrorLog;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceDingDing {

    @POST("robot/send")
    Observable<LogResponse> log(@Query("access_token") String access_token, @Body ReqErrorLog log);

}
