/*
 * Shows the Alipay payment page for a demand inside a WebView. initView opens a progress dialog,
 * reads the demand id and ticket flag from the intent, and sets up the WebView. When the user is
 * logged in and both ids are present, initData calls getData, which asks SecondEngine for the pay
 * page with the method "alipay" and loads the returned HTML. The progress dialog is closed either
 * by the request callbacks or directly by initData when no request is made. Leaving with back
 * always reports RESULT_OK to the caller.
 */
package com.jaltarex.guidetalker2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.guidetalker.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class AliPayAty extends BaseActivity {
    @ViewInject(R.id.wb_pay)
    WebView wb_pay;
    private String demand_id;//需求id
    private int is_ticket = 0;//是否购买确认单

    @ViewInject(R.id.rl_back)
    RelativeLayout rl_back;
    GuideTalkerApplication app;
    private String session_id;
    private boolean isLog;
    SecondEngine secondEngine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Shown before the layout is set; it is dismissed only from the pay callbacks in
        // getData().
        showBaseProgressDialog("正在获取支付宝支付信息");
        secondEngine = new SecondEngine();
        demand_id = getIntent().getStringExtra("demand_id");
        // Defaults to 0 when the extra is absent; sent unchanged with the pay request.
        is_ticket = getIntent().getIntExtra("is_ticket", 0);
        app = GuideTalkerApplication.getApplication();
        isLog = app.isLoggedIn();
        setContentView(R.layout.aty_alipay);
        ViewUtils.inject(this);
        // Picks the default zoom from the screen density: 240 dpi gets FAR, 160 dpi gets MEDIUM,
        // and every other value, such as 320 or 480, gets CLOSE.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int density = dm.densityDpi;
        if (density == 240) {
            wb_pay.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == 160) {
            wb_pay.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            wb_pay.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        // JavaScript and cookies are enabled before getData loads the page, so they apply to the
        // returned HTML.
        wb_pay.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
        wb_pay.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        wb_pay.setHorizontalScrollBarEnabled(false);// 水平不显示
        wb_pay.getSettings().setSupportZoom(true); // 支持缩放
        wb_pay.getSettings().setBuiltInZoomControls(true);
        wb_pay.setInitialScale(70);
        wb_pay.setHorizontalScrollbarOverlay(true);
        CookieManager.getInstance().setAcceptCookie(true);// 设置 cookie
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        wb_pay.setWebViewClient(new WebViewClient());
        wb_pay.setWebChromeClient(new WebChromeClient());
        wb_pay.requestFocus();


    }

    @Override
    public void initData() {
        if (isLog) {
            session_id = app.getSessionId();
            if (!TextUtils.isEmpty(session_id) && !TextUtils.isEmpty(demand_id)) {
                getData();
            }
        }
        // Without a request nothing else closes the dialog shown in initView.
        if (TextUtils.isEmpty(session_id) || TextUtils.isEmpty(demand_id)) {
            dismissBaseProgressDialog();
        }

    }

    @Override
    public void initListener() {
        rl_back.setOnClickListener(this);
    }

    private void getData() {
        // The "alipay" method string and is_ticket are sent with the session and demand ids; the
        // reply is used as HTML rather than parsed as JSON like on other screens.
        secondEngine.pay(session_id, demand_id, is_ticket, "alipay", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String dataString = responseInfo.result;
                // The response body is rendered as the page itself; with a null base URL it is
                // loaded as about:blank.
                wb_pay.loadDataWithBaseURL(null, dataString, "text/html", "utf-8", null);
                dismissBaseProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissBaseProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is recorded before the activity finishes; it is OK
        // whether or not a payment was made.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
