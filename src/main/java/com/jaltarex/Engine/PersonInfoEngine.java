/*
 * Contract for profile calls keyed by session_id: fetching info, uploading an avatar File, and
 * updating sign, nickname and address. Each call answers through a RequestCallBack.
 */
package com.jaltarex.Engine;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public interface PersonInfoEngine {
    /**
     * 获取个人信息
     * session_id
     */
    public void getPersonInfo(String session_id,final RequestCallBack<String> callBackLis);
    public void updateHeadPic(String session_id,File avatar,final RequestCallBack<String> callBackLis);
    public void updatePersonInfo(String session_id,String sign,String nickname,String address,final RequestCallBack<String> callBackLis);
 
}
