/*
 * Sends a visitor's complaint text to ADDADVICE along with the session id. It follows the same
 * check-network, build-params, POST pattern as the other engine classes. When offline, the
 * callback is never called and a toast is shown instead.
 */
package com.jaltarex.Engine.Impl;

import com.jaltarex.ConstantsValue;
import com.jaltarex.Engine.OtherEngine;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.NetUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 
 * 其他重要接口写在这里
 */
public class OtherEngineImpl implements OtherEngine {

    @Override
    public void submitFeedBack(String session_id,String advice, final RequestCallBack<String> callBackLis){
    	if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            // String.valueOf on a null String returns the text "null", so a missing session id or
            // advice is sent as those four letters rather than left out.
            params.addBodyParameter("session_id", String.valueOf(session_id));
            params.addBodyParameter("advice", String.valueOf(advice));
            
            
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+session_id+"--"+advice+"--"+advice+"--");
            
            //利用httpUtils对象进行网络请求
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.ADDADVICE, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    } 
}
