/*
 * Holds the absolute endpoint addresses that the engine classes post to. Each is a literal string
 * on one server under one script path. An engine such as RegistAndLoginEngineImpl picks a constant
 * by name and hands it to HttpUtils.send with body fields whose keys match the Javadoc note above
 * that constant. For example, REGIST lists mobile, password and mobile_code, and regist adds
 * exactly those three. Several names hold the same address, such as GETINFO and OBTAINPERSONINFO,
 * UPLOADLOCATION and UPDATELOACTION, or TALKLIST, HOMESAYSCENERY and HEROTALKLIST. Editing one of
 * them does not move the others.
 */
package com.jaltarex;

/**
 * Every field is a static final String set from a literal, which makes it a compile-time constant
 * that Java copies into each class that reads it. After an address changes, the classes that use
 * it must be recompiled too, or they keep the old text. The class has no instance state. The
 * Javadoc note under each field names the body keys the server expects, such as session_id for
 * most Person and Ciceroni calls, or mobile and password for LOGIN.
 */
public class ConstantsValue {

    /**
     * 注册时获取验证码
     * mobile
     */
    public static final String OBTAIN = "http://203.0.113.10/guide/index.php/Mobile/Member/getCode";

    /**
     * 找回密码获取验证码
     * mobile
     */
    public static final String RESETCODE = "http://203.0.113.10/guide/index.php/Mobile/Reset/getCode";
    
    /**
     * 重置密码
     * mobile，mobile_code，password
     */
    public static final String RESETPASS = "http://203.0.113.10/guide/index.php/Mobile/Reset/resetPass";
    
    /**
     * 注册
     * mobile，password，mobile_code
     */
    public static final String REGIST = "http://203.0.113.10/guide/index.php/Mobile/Member/reg";
    
    
    /**
     * 登录
     * mobile，password
     */
    public static final String LOGIN = "http://203.0.113.10/guide/index.php/Mobile/Member/login";
    
    /**
     * 快速登录
     */
    public static final String FASTLOGIN = "http://203.0.113.10/guide/index.php/Mobile/Member/fastLogin";
    
    /**
     * 登出
     * session_id
     */
    public static final String LOGOUT = "http://203.0.113.10/guide/index.php/Mobile/Member/logout";
    
    /**
     * 获取个人信息
     * session_id
     */
    public static final String GETINFO = "http://203.0.113.10/guide/index.php/Mobile/Person/getInfo";
    
    /**
     * 获取个人信息
     */
    public static final String OBTAINPERSONINFO = "http://203.0.113.10/guide/index.php/Mobile/Person/getInfo";
    
    /**
     * 获取可使用的优惠券列表
     * session_id 字符
     * price  金额
     */
    public static final String COUPON = "http://203.0.113.10/guide/index.php/Mobile/Person/ticket";
    
    /**
     * 消费记录
     * session_id
     */
    public static final String PAYDETAIL = "http://203.0.113.10/guide/index.php/Mobile/Person/orderDetail";
    
    /**
     * 获取二维码
     * mobile
     */
    public static final String QRCODE = "http://203.0.113.10/guide/index.php/Mobile/Index/qrcode";
    
    /**
     * 发布需求时计算价格
     * session_id
     */
    public static final String GETPRICE = "http://203.0.113.10/guide/index.php/Mobile/Person/getPrice";
    
    /**
     * 发布需求
     * session_id
     * scenic
     * time_start_date
     * time_end_date
     * person_number
     * guide_number
     * text_desc
     * price
     * ticket_id
     */
    public static final String SUBMITDEMANDS = "http://203.0.113.10/guide/index.php/Mobile/Person/demand";
    
    /**
     * 支付宝支付
     * session_id
     * order_out_trade_no
     * type(需求"demand"，预约"order")
     */
    public static final String ALIPAY = "http://203.0.113.10/guide/index.php/Mobile/Person/pay";
    
    
    /**
     * 我的收藏 我的需求 
     * session_id
     */
    public static final String MYPUBLISHANDHISTORYORDERS = "http://203.0.113.10/guide/index.php/Mobile/Person/orderList";
    /**
     * Targets the likes action of the same Person controller that serves orderList just above. The
     * Javadoc directly above belongs to MYPUBLISHANDHISTORYORDERS, not to this field, so the body
     * keys this address needs are not recorded anywhere in this class.
     */
    public static final String MYLIKEANDCOLLECTION = "http://203.0.113.10/guide/index.php/Mobile/Person/likes";
    
    /**
     * 上传修改个人信息
     * session_id
     * sign
     * nickname
     * address
     */
    public static final String CHANGEPERSONINFO = "http://203.0.113.10/guide/index.php/Mobile/Person/updInfo";
    /**
     * 上传修改个人头像
     * session_id
     * avatar
     */
    public static final String CHANGEPERSONAVATAR = "http://203.0.113.10/guide/index.php/Mobile/Person/updAvatar";
    
    /**
     * This is the shared prefix of every address here, but the other constants repeat it as
     * literal text rather than concatenating BASE_URL. Moving to another host or path therefore
     * means editing each field by hand. For example, LOGIN is BASE_URL followed by Member/login.
     * Likewise UPDATEINFO and CHANGEPERSONINFO both end in Person/updInfo, and UPDATEHEAD and
     * CHANGEPERSONAVATAR both end in Person/updAvatar; PersonInfoEngineImpl uses UPDATEINFO and
     * UPDATEHEAD.
     */
    public static final String BASE_URL = "http://203.0.113.10/guide/index.php/Mobile/";

    /**
     * 上传游客当前位置更新
     * session_id
     * lat_x
     * lat_y
     */
    public static final String UPLOADLOCATION = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updPoint";
    
    /**
     * 快速登录时获取验证码
     */
    public static final String FASTOBTAIN = "http://203.0.113.10/guide/index.php/Mobile/Message/getCode";
    
    /**
     * 游客在需求订单发布半个小时之后取消需求订单
     * session_id
     * order_id
     */
    public static final String CANANDDELORDER = "http://203.0.113.10/guide/index.php/Mobile/Person/delOrder";
    
    /**
     * 游客在预约订单的半小时内取消预约订单
     * session_id
     * order_id
     */
    public static final String CANCELAPPOINT = "http://203.0.113.10/guide/index.php/Mobile/Order/cancelOrder";
    /**
     * 用户取消需求
     * order_id 订单id
     * session_id
     */
    public static final String CANCELHISTORYORDER="http://203.0.113.10/guide/index.php/Mobile/Person/cancelOrder";
    
    /**
     * 游客投诉提交
     * session_id
     * advice
     */
    public static final String ADDADVICE = "http://203.0.113.10/guide/index.php/Mobile/Person/addAdvice";
    
    /**
     * 获取游客评论的投诉列表
     * session_id
     * 
     */
    public static final String COMLIST = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/comments";
    /**
     * 获取游客的经验游记
     * session_id
     */
    public static final String SCENIC = "http://203.0.113.10/guide/index.php/Mobile/Person/scenic";
    /**
     * 首页顶部url
     * count
     */
    public static final String HOMEURLS = "http://203.0.113.10/guide/index.php/Mobile/Banner/getBanner";
    /**
     * 单张顶部url
     * session_id
     * type
     */
    public static final String DEMANDTOP = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/top";
    /**
     * 后台向推送上传的位置点
     * session_id
     * lat_x
     * lat_y
     */
    public static final String UPDATELOACTION = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updPoint";
    /**
     * 获取导游信息
     * session_id
     */
    public static final String GETGUIDEINFO = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/getInfo";
    
    /**
     * 上传导游信息
     * session_id
     * email
     * address
     * local
     * people
     * sign
     */
    public static final String UPDATEINFO = "http://203.0.113.10/guide/index.php/Mobile/Person/updInfo";
    
    /**
     * 上传头像
     * session_id
     */
    public static final String UPDATEHEAD = "http://203.0.113.10/guide/index.php/Mobile/Person/updAvatar";
    /**
     * 申请
     * session_id
     */
    public static final String APPLYFORGUIDE = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/apply";
    
    /**
     * 更新支付宝账号
     * session_id
     * alipay_txt
     */
    public static final String CHANGEACOUNT = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updAlipayNo";
    /**
     * 获取当前的需求订单列表
     * session_id
     */
    public static final String CURRENTREQ = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/orderList";
    /**
     * 获取预约过 请求成功后的订单信息
     * session_id
     * id : order_id
     */
    public static final String ORDERDETAIL = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/orderDetail";
    /**
     * 提交导游评论
     * session_id
     * mark
     * guide_id
     * order_id
     * text
     */
    public static final String ADDCOM = "http://203.0.113.10/guide/index.php/Mobile/Person/maluation";
    /**
     * 提交导游“点赞”评语
     * session_id
     * rating
     * id
     * type
     * text
     */
    public static final String ADDCOMMENT = "http://203.0.113.10/guide/index.php/Mobile/Person/comment";
    /**
     * 获取评论列表
     * 
     * session_id
     * obj_id
     * type：scenic/taolk
     */
    public static final String COMMENTLIST = "http://203.0.113.10/guide/index.php/Mobile/Comment/getComment";
    /**
     * 后台向用户推送接客消息之后，用户取消接客订单，用户取消理由
     * session_id
     * order_id
     * 
     */
    public static final String CANCELORDER = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/cancelOrder";
    /**
     * 提交预约单
     */
    public static final String ADDAPPOINT = "http://203.0.113.10/guide/index.php/Mobile/Order/addOrder";
    /**
     * 全局更新接口
     */
    public static final String UPDORDER = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updOrder";
    /**
     *忘记密码
     */
    public static final String FORGETPASSWORD = "http://203.0.113.10/guide/index.php/Mobile/";
    /**
     * 获取预约单列表
     */
    public static final String APPOINTLIST = "http://203.0.113.10/guide/index.php/Mobile/Order/getList";
    /**
     * 预约单详情
     */
    public static final String APPOINTMENTINFO = "http://203.0.113.10/guide/index.php/Mobile/";
    
    /**
     * 接客单详情
     */
    public static final String HISTORYORDERDETAIL = "http://203.0.113.10/guide/index.php/Mobile/Person/demandDetail";
    /**
     * 我的钱包
     */
    public static final String MYWALLET = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/wallet";
    
    /**
     * 申请提现
     */
    public static final String APPLYCASH = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/cash";
    
    /**
     * 提现记录
     */
    public static final String APPLYRECORD = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/cashRecord";
    
    /**
     * 用户点绑定支付宝账号页面，获取已绑定的支付宝账号和真实姓名
     */
    public static final String ALIACOUNTINFO = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/alipayDetail";
    
    /**
     * 导游收入明细  
     */
    public static final String INCOMEDETAIL  = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/income";
    
    /**
     * 通过经纬度获取附近的导游英雄
     */
    public static final String GUIDEATHAND = "http://203.0.113.10/guide/index.php/Mobile/Guide/getNear";
    
    /**
     * 首页获取转需看列表
     */
    public static final String TALKLIST = "http://203.0.113.10/guide/index.php/Mobile/Talk/getList";
    
    /**
     * 数据库缓存：转需看
     * 1.获取转需看列表
     */
    public static final String HOMESAYSCENERY = "http://203.0.113.10/guide/index.php/Mobile/Talk/getList";
    
    /**
     * 首页获取旅行日记列表
     */
    public static final String TRAVELLIST = "http://203.0.113.10/guide/index.php/Mobile/Travels/getList";
    
    /**
     * 数据库缓存：旅游日记
     * 1.获取旅游日记列表
     */
    public static final String HOMESTRATEGY = "http://203.0.113.10/guide/index.php/Mobile/Travels/getList";
    /**
     * 通过id获取导游详情
     */
    public static final String GETDETAIL = "http://203.0.113.10/guide/index.php/Mobile/Guide/getDetail";
    
    /**
     * 获取首页详情
     */
    public static final String HOMEINFO = "http://203.0.113.10/guide/index.php/Mobile/";
    
    /**
     * 我的信息
     */
    public static final String MYINFO = "http://203.0.113.10/guide/index.php/Mobile/";
    /**
     * 搜索
     */
    public static final String SEARCHGUIDES = "http://203.0.113.10/guide/index.php/Mobile/Index/search";
    
    /**
     * 导游攻略
     */
    public static final String GUIDEHERO = "http://203.0.113.10/guide/index.php/Mobile/";
    
    /**
     * 旅行日记
     */
    public static final String STRATEGY = "http://203.0.113.10/guide/index.php/Mobile/";
    /**
     * 获取旅游转需看列表
     */
    public static final String SAYSCENERY = "http://203.0.113.10/guide/index.php/Mobile/";
    
    /**
     * 旅游日记详情
     */
    public static final String TRAVELDETAIL = "http://203.0.113.10/guide/index.php/Mobile/Travels/getDetail";
    
    /**
     * 抢单
     */
    public static final String GRABORDER = "http://203.0.113.10/guide/index.php/Mobile/Ciceroni/rob";
    
    /**
     * 获取该用户想去的景区,根据带团人数、单团费用、接客天数计算想赚的前三名去的景区
     */
    public static final String GETHERODEATIL = "http://203.0.113.10/guide/index.php/Mobile/Smart/getDetail";
    
    /**
     * 获取附近的智能英雄
     */
    public static final String HEROATHAND = "http://203.0.113.10/guide/index.php/Mobile/Smart/getNear";
    
    /**
     * 获取旅游日记列表
     */
    public static final String HEROTRAVELLIST = "http://203.0.113.10/guide/index.php/Mobile/Travels/getList";
    
    /**
     * 获取转需看列表
     */
    public static final String HEROTALKLIST = "http://203.0.113.10/guide/index.php/Mobile/Talk/getList";
    
    /**
     * 转需看详情
     * id：详情id
     */
    public static final String SAYSCENERYDETAIL = "http://203.0.113.10/guide/index.php/Mobile/Talk/getDetail";

}
