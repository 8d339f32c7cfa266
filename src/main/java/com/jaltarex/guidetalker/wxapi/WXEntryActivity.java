/*
 * Inherits all behavior unchanged from the library's WeChat callback activity.
 */
package com.jaltarex.guidetalker.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
