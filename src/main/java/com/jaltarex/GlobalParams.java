/*
 * Keeps app-wide int codes that tag screen requests, results, login origins and bottom-tab
 * fragments, plus two mutable static fields shared across the process. The codes are compile-time
 * constants copied into callers, while isWap and onSiteTime hold state that any class may change.
 */
package com.jaltarex;

/**
 * 全局都可能用到的参数
 *
 */
public class GlobalParams {
    public static final int REFRESH_UI = 99;

    public static final int ADD_FIXER_LOCATION = 100;
    public static final int FIXER_DESC_EDIT = 101;
    public static final int PICK_ADDRESS = 102;

    public static final int MANAGE_ADDRESS_REQUEST = 52;
    public static final int MANAGE_ADDRESS_RESPONSE = 53;
    public static final int MY_FIXER_REQUEST = 55;
    public static final int MY_FIXER_RESPONSE = 56;
    
    public static final int ORDER_FROM_ORDERLIST = 23;   // orderlist --> orderdetail
    
    public static final int LOGOUT_FROM = 74;
    
    /**
     * 标记登录成功的值
     */
    public static final int LOGIN_SUCCESS = 20;    //在预约页面，未登录，跳转到登录页面，再跳转回来
    public static final int LOGIN_FROM_APPOINTMENT =21;   //在appoinment界面登录后
    public static final int LOGIN_FROM_MINE = 22;    // 在个人信息界面没登录，登录后要跳到个人信息界面
    public static final int REGIST_FROM_LOGIN = 23;  //注册的时候跳到注册界面，注册结束跳转回来
    public static final int LOGIN_FROM_GUIDEINFO = 23;//未登录跳到登录界面，登录后要转回导游详情界面
    
    
    public static final int LOGIN_FROM_STRATEGY = 24;//转需看进去之后弹出登录狂
    
    /**
     * 分别标记最底部按钮机主界面的tag
     */
    public static final int MAPFRAGMENTTAG = 901;
    public static final int ORDERFRAGMENTTAG = 902;
    public static final int MYFRAGMENTTAG = 903;
    
    public static boolean isWap = false;
    
    
    //记录进入的时间
    public static long onSiteTime = 0;
}
