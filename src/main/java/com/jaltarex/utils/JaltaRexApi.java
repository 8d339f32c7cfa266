/*
 * A Retrofit interface with three asynchronous POSTs to the same cancel-order path, each
 * delivering a CommonResponse to a Callback. They differ only in how session_id and demand_id are
 * sent: as named form fields, as URL query parameters taken from a map, or as form fields taken
 * from a map.
 */
package com.jaltarex.utils;

import com.jaltarex.bean.second.CommonResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface JaltaRexApi {

    /**
     * 向导取消订单
     * @param session_id
     * @param demand_id
     */
    @FormUrlEncoded
    @POST("/guide/index.php/Mobile/Ciceroni/cancelOrder")
    public void guideCancelOrder(@Field("session_id") String session_id, @Field("demand_id") String demand_id, Callback<CommonResponse> callback);
    
    @POST("/guide/index.php/Mobile/Ciceroni/cancelOrder")
    public void guideCancelOrderByQuery(@QueryMap HashMap<String, String> map, Callback<CommonResponse> callback);
    
    @FormUrlEncoded
    @POST("/guide/index.php/Mobile/Ciceroni/cancelOrder")
    public void guideCancelOrderByFieldMap(@FieldMap HashMap<String, String> map, Callback<CommonResponse> callback);

}
