/*
 * Contract for the account flow: SMS code requests for sign-up and reset, registration, login,
 * password reset and logout. Every method returns void and reports the server reply only through
 * its RequestCallBack<String>. Note that regist takes password before mobile_code, while resetPass
 * takes mobile_code before password.
 */
package com.jaltarex.Engine;

import com.lidroid.xutils.http.callback.RequestCallBack;

public interface RegistAndLoginEngine {
    /**
     * 注册时获取验证码
     * mobile
     */
    public void obtain(String mobile,final RequestCallBack<String> callBackLis);
    
    /**
     * 找回密码获取验证码
     * mobile
     */
    public void resetObtain(String mobile,final RequestCallBack<String> callBackLis);
    
    /**
     * 重置密码
     * mobile，mobile_code，password
     */
    public void resetPass(String mobile,String mobile_code,String password,final RequestCallBack<String> callBackLis);
    
    /**
     * 注册
     * mobile，password，mobile_code
     */
    public void regist(String mobile, String password,String mobile_code,final RequestCallBack<String> callBackLis);
    
    
    /**
     * 登录
     * mobile，password
     */
    public void login(String mobile, String password,final RequestCallBack<String> callBackLis);
    
    /**
     * 登出
     * session_id
     */
    public void logout(String session_id,final RequestCallBack<String> callBackLis);
}
