/*
 * Requests the home banner list. getHomeUrls sends count as a text body field to HOMEURLS through
 * a new HttpUtils and returns the reply through the caller's callback. When no network is found,
 * it only shows a toast.
 */
package com.jaltarex.Engine.Impl;

import com.jaltarex.ConstantsValue;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.NetUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 游客获取首页广告条
 *
 */
public class HomeEngineImpl {
    
    public void getHomeUrls(final int count,final RequestCallBack<String> callBackLis){
        if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            // count goes out as decimal text, so 5 becomes "5". No range check is made here, and
            // zero or negative values are sent as given.
            params.addBodyParameter("count", String.valueOf(count));
            
            
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+count+"--"+count+"--"+count+"--");
            
            //利用httpUtils对象进行网络请求
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.HOMEURLS, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    }
}
