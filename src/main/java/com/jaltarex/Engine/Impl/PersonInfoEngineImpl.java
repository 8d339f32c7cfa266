/*
 * Carries the signed-in user's profile calls: reading the profile, uploading an avatar file, and
 * updating sign, nickname and address. Each method checks connectivity, builds a new HttpUtils and
 * RequestParams, adds session_id plus its own fields, and POSTs to GETINFO, UPDATEHEAD or
 * UPDATEINFO. The server reply reaches the caller only through the passed RequestCallBack. When
 * the check fails, only a toast appears and the callback is never called.
 */
package com.jaltarex.Engine.Impl;

import com.jaltarex.ConstantsValue;
import com.jaltarex.Engine.PersonInfoEngine;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.NetUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 这里实现用户相关的接口
 * 
 * 业务逻辑层-接口实现
 */
public class PersonInfoEngineImpl implements PersonInfoEngine {

    /**
     * 获取个人信息
     * session_id
     */
    @Override
    public void getPersonInfo(String session_id,
            final RequestCallBack<String> callBackLis) {

        if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            params.addBodyParameter("session_id", session_id);
            
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+session_id+"--"+session_id+"--");
            
            //利用httpUtils对象进行网络请求
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.GETINFO, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    }

    /**
     * 修改头像
     * session_id
     * avatar
     */
    @Override
    public void updateHeadPic(String session_id, File avatar, final RequestCallBack<String> callBackLis) {
        // The caller supplies the File. This method does not check that the file exists or can be
        // read before adding it to the request.
        if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            params.addBodyParameter("session_id", session_id);
            
            // This is the File overload of addBodyParameter, so the image itself is attached to
            // the body rather than a text field.
            params.addBodyParameter("avatar", avatar);
            
            // Concatenating a File calls File.toString, so the log shows the avatar's path, not
            // its contents.
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+session_id+"--"+avatar+"--");
            
            //利用httpUtils对象进行网络请求
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.UPDATEHEAD, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    }

    /**
     * 修改个人信息
     * session_id
     * sign
     * nickname
     * address
     */
    @Override
    public void updatePersonInfo(String session_id, String sign,
            String nickname, String address,
            final RequestCallBack<String> callBackLis) {
        if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            params.addBodyParameter("session_id", session_id);
            
            // The three text fields are sent exactly as given. UPDATEINFO is the same address as
            // CHANGEPERSONINFO, whose note lists these keys.
            params.addBodyParameter("sign", sign);
            params.addBodyParameter("nickname", nickname);
            params.addBodyParameter("address", address);
            
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+session_id+"--"+session_id+"--"+sign+"----"+nickname+"----"+address+"--");
            
            //利用httpUtils对象进行网络请求
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.UPDATEINFO, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    }

    
}
