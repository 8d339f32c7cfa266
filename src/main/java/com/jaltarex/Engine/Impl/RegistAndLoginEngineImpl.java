/*
 * Implements the account flow: an SMS code for registration or for password reset, registering,
 * logging in, resetting a password and logging out. All six methods share one shape: check
 * connectivity, build a new HttpUtils and RequestParams, add the fields named in the matching
 * ConstantsValue note, log the call, and POST with the caller's callback. When offline they show a
 * toast and return without calling back. A typical order is obtain, then regist with the received
 * mobile_code; or resetObtain, then resetPass. The caller supplies the session_id that logout
 * sends.
 */
package com.jaltarex.Engine.Impl;

import com.jaltarex.ConstantsValue;
import com.jaltarex.Engine.RegistAndLoginEngine;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.NetUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 
 * 这里实现用户相关的接口
 * 
 * 业务逻辑层-接口实现
 */
public class RegistAndLoginEngineImpl implements RegistAndLoginEngine {

    /**
     * 注册
     * mobile,password,mobile_code
     */
    @Override
    public void regist(String mobile, String password,String mobile_code ,
            final RequestCallBack<String> callBackLis) {
        // The whole request sits behind this check. When it is false, nothing is sent and
        // callBackLis is never invoked, so a caller showing a progress indicator has to clear it
        // on this path as well.
        if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("password", password);
            // Arguments arrive as mobile, password, mobile_code, while resetPass takes mobile,
            // mobile_code, password, so the order must change when switching between the two. The
            // strings are added unwrapped here, unlike login, which passes each one through
            // String.valueOf.
            params.addBodyParameter("mobile_code", mobile_code);
            
            
            // 密码不写入日志
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+mobile+"--"+"***"+"--"+mobile_code+"--");
            
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.REGIST, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    }

    /**
     * 登录
     * mobile, password
     */
    @Override
    public void login(String mobile, String password,
            final RequestCallBack<String> callBackLis) {
        if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            // String.valueOf turns a null mobile or password into the text "null" rather than
            // leaving the field empty.
            params.addBodyParameter("mobile", String.valueOf(mobile));
            params.addBodyParameter("password", String.valueOf(password));
            
            // 密码不写入日志
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+mobile+"--"+"***"+"--");
            
            //利用httpUtils对象进行网络请求
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.LOGIN, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    }
    /**
     * 注册时获取验证码
     * mobile
     */
    public void obtain(String mobile, final RequestCallBack<String> callBackLis) {
    	 // obtain has no @Override, yet it still implements RegistAndLoginEngine.obtain because
    	 // the signatures match. The only field sent is the phone number.
    	 if (NetUtil.checkNetwork(UIUtils.getContext())) {

             //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
             HttpUtils httpUtils = new HttpUtils();
             
             //封装参数
             RequestParams params = new RequestParams();
             params.addBodyParameter("mobile", String.valueOf(mobile));
             
             
             
             ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+mobile+"--");
             
             //利用httpUtils对象进行网络请求
             httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.OBTAIN, params, callBackLis);
         }else{
             UIUtils.showToastSafe("没有网络");
         }
	}
    /**
     * 找回密码获取验证码
     * mobile
     */
    public void resetObtain(String mobile, final RequestCallBack<String> callBackLis) {
    	 // The request body is the same as obtain's; only the address differs, RESETCODE here and
    	 // OBTAIN there. The code sent to the phone is what resetPass later expects in
    	 // mobile_code.
    	 if (NetUtil.checkNetwork(UIUtils.getContext())) {

             //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
             HttpUtils httpUtils = new HttpUtils();
             
             //封装参数
             RequestParams params = new RequestParams();
             params.addBodyParameter("mobile", String.valueOf(mobile));
             
             
             
             ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+mobile+"--");
             
             //利用httpUtils对象进行网络请求
             httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.RESETCODE, params, callBackLis);
         }else{
             UIUtils.showToastSafe("没有网络");
         }
	}
    /**
     * 重置密码
     * mobile，mobile_code，password
     */
    public void resetPass(String mobile, String mobile_code, String password,
    		final RequestCallBack<String> callBackLis) {
    	 if (NetUtil.checkNetwork(UIUtils.getContext())) {

             //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
             HttpUtils httpUtils = new HttpUtils();
             
             //封装参数
             RequestParams params = new RequestParams();
             // Each value goes through String.valueOf, so a null code is sent as the text "null".
             // No check is made here that the code or password is non-empty before sending.
             params.addBodyParameter("mobile", String.valueOf(mobile));
             params.addBodyParameter("mobile_code", String.valueOf(mobile_code));
             params.addBodyParameter("password", String.valueOf(password));
             
             
             
             // 密码不写入日志
             ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+mobile+"--"+mobile_code+"--"+"***"+"--");
             
             //利用httpUtils对象进行网络请求
             httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.RESETPASS, params, callBackLis);
         }else{
             UIUtils.showToastSafe("没有网络");
         }
		
	}
    /**
     * 登出
     * session_id
     */
    @Override
    public void logout(String session_id, final RequestCallBack<String> callBackLis) {
        // logout only posts session_id. It clears nothing stored on the device, so any local
        // session cleanup is left to the caller's callback.
        if (NetUtil.checkNetwork(UIUtils.getContext())) {

            //创建http对象,此处初始化，将不是单例模式，在强调网络状态的页面使用，一次性比较
            HttpUtils httpUtils = new HttpUtils();
            
            //封装参数
            RequestParams params = new RequestParams();
            params.addBodyParameter("session_id", String.valueOf(session_id));
            
            
            ExLog.l("执行了"+ExLog.getCurrentMethodName()+"参数::"+session_id+"--"+session_id+"--"+session_id+"--");
            
            //利用httpUtils对象进行网络请求
            httpUtils.send(HttpRequest.HttpMethod.POST,ConstantsValue.LOGOUT, params, callBackLis);
        }else{
            UIUtils.showToastSafe("没有网络");
        }
    }

	

	

	

   
}
