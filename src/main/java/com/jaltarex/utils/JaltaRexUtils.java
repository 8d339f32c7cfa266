package com.jaltarex.utils;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class JaltaRexUtils {
	public static final String HOST = "http://203.0.113.10";
	private JaltaRexApi jaltaRexApi;
	
	private JaltaRexUtils(){
		OkHttpClient okHttpClient = new OkHttpClient();
		
		  // Every JaltaRexApi path is resolved against HOST, which is why those paths begin with a
		  // slash.
		  RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(HOST)
                  .setClient(new OkClient(okHttpClient)).build();

          jaltaRexApi = restAdapter.create(JaltaRexApi.class);
	}
	private static JaltaRexUtils mInstance;
	/**
	 * Builds the instance lazily on the first call, so the adapter and API proxy are created once
	 * and then reused.
	 */
	public static JaltaRexUtils getInstance(){
		if(mInstance==null){
			mInstance=new JaltaRexUtils();
		}
		return mInstance;
	}
	/** 获取请求 */
    public JaltaRexApi getJaltaRexApi() {
        return jaltaRexApi;
    }
	

}
