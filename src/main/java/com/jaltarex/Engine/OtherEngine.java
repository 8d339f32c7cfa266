/*
 * Contract for miscellaneous calls. Its one method posts a complaint and answers through the
 * callback.
 */
package com.jaltarex.Engine;

import com.lidroid.xutils.http.callback.RequestCallBack;

public interface OtherEngine {
    /**
     * 提交投诉
     * session_id，advice
     */
    public void submitFeedBack(String session_id,String advice,final RequestCallBack<String> callBackLis);
}
