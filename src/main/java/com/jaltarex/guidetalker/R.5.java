package com.jaltarex.guidetalker;

public final class R {

    public static final class string {
        public static final int Beautiful_Picture=0x7f0a002a;
        public static final int Done=0x7f0a0028;
        public static final int Fri=0x7f0a0018;
        public static final int Loading=0x7f0a0025;
        public static final int Loading_Complete=0x7f0a002c;
        public static final int Mon=0x7f0a0014;
        public static final int Question=0x7f0a0026;
        public static final int Sat=0x7f0a0019;
        public static final int Send=0x7f0a0027;
        public static final int Sign_in=0x7f0a0023;
        public static final int Success=0x7f0a0024;
        public static final int Sun=0x7f0a001a;
        public static final int Thu=0x7f0a0017;
        public static final int Tue=0x7f0a0015;
        public static final int Upload=0x7f0a0029;
        public static final int Uploading=0x7f0a002b;
        public static final int Wed=0x7f0a0016;
        public static final int aboutdaoshuo=0x7f0a0057;
        public static final int action_settings=0x7f0a000b;
        public static final int agreemen=0x7f0a0056;
        public static final int app_back=0x7f0a0040;
        public static final int app_cancel=0x7f0a0042;
        public static final int app_continue=0x7f0a0043;
        public static final int app_delete=0x7f0a0048;
        public static final int app_edit=0x7f0a004d;
        public static final int app_find=0x7f0a004c;
        public static final int app_finish=0x7f0a004b;
        public static final int app_name=0x7f0a000a;
        public static final int app_nextstep=0x7f0a0049;
        public static final int app_ok=0x7f0a0041;
        public static final int app_prevstep=0x7f0a004a;
        public static final int app_save=0x7f0a0047;
        public static final int app_send=0x7f0a0045;
        public static final int app_set=0x7f0a0046;
        public static final int app_tip=0x7f0a0044;
        public static final int btn_list_view=0x7f0a004f;
        public static final int btn_scroll_view=0x7f0a004e;
        public static final int check_pay=0x7f0a0033;
        public static final int com_facebook_loading=0x7f0a0094;
        public static final int define_processbutton=0x7f0a0000;
        public static final int dummy_email=0x7f0a0021;
        public static final int dummy_password=0x7f0a0022;
        public static final int errcode_cancel=0x7f0a002e;
        public static final int errcode_deny=0x7f0a002f;
        public static final int errcode_success=0x7f0a002d;
        public static final int errcode_unknown=0x7f0a0030;
        public static final int error_key=0x7f0a001e;
        public static final int error_network=0x7f0a001d;
        public static final int error_other=0x7f0a001f;
        public static final int footer_hint_load_normal=0x7f0a0054;
        public static final int footer_hint_load_ready=0x7f0a0055;
        public static final int get_access_token_fail=0x7f0a0039;
        public static final int get_access_token_succ=0x7f0a0038;
        public static final int get_prepayid_fail=0x7f0a003d;
        public static final int get_prepayid_succ=0x7f0a003c;
        public static final int getting_access_token=0x7f0a0037;
        public static final int getting_prepayid=0x7f0a003a;
        public static final int header_hint_refresh_loading=0x7f0a0052;
        public static final int header_hint_refresh_normal=0x7f0a0050;
        public static final int header_hint_refresh_ready=0x7f0a0051;
        public static final int header_hint_refresh_time=0x7f0a0053;
        public static final int hello_world=0x7f0a000c;
        public static final int input_package_value=0x7f0a0035;
        public static final int input_reqkey=0x7f0a0034;
        public static final int input_sign=0x7f0a0036;
        public static final int library_processbutton_author=0x7f0a0001;
        public static final int library_processbutton_authorWebsite=0x7f0a0002;
        public static final int library_processbutton_isOpenSource=0x7f0a0008;
        public static final int library_processbutton_libraryDescription=0x7f0a0004;
        public static final int library_processbutton_libraryName=0x7f0a0003;
        public static final int library_processbutton_libraryVersion=0x7f0a0005;
        public static final int library_processbutton_libraryWebsite=0x7f0a0006;
        public static final int library_processbutton_licenseId=0x7f0a0007;
        public static final int library_processbutton_repositoryLink=0x7f0a0009;
        public static final int no_result=0x7f0a0020;
        public static final int pay_by_wx=0x7f0a0031;
        public static final int pay_by_wxap=0x7f0a0032;
        public static final int pay_result_callback_msg=0x7f0a003f;
        public static final int pay_result_tip=0x7f0a003e;
        public static final int paying=0x7f0a003b;
        public static final int ptr_last_updated=0x7f0a0012;
        public static final int ptr_loading=0x7f0a0011;
        public static final int ptr_pull_to_refresh=0x7f0a000f;
        public static final int ptr_refreshing=0x7f0a0013;
        public static final int ptr_release_to_refresh=0x7f0a0010;
        public static final int pull_load_more=0x7f0a001b;
        public static final int pull_refresh=0x7f0a001c;
        public static final int pull_to_refresh_pull_label=0x7f0a0059;
        public static final int pull_to_refresh_refreshing_label=0x7f0a005b;
        public static final int pull_to_refresh_release_label=0x7f0a005a;
        public static final int pull_to_refresh_tap_label=0x7f0a005c;
        public static final int title_activity_comment_list=0x7f0a000e;
        public static final int title_activity_guide_info=0x7f0a000d;
        public static final int title_activity_scenic=0x7f0a0058;
        public static final int umeng_example_home_btn_plus=0x7f0a008d;
        public static final int umeng_socialize_back=0x7f0a0060;
        public static final int umeng_socialize_cancel_btn_str=0x7f0a0090;
        public static final int umeng_socialize_comment=0x7f0a005e;
        public static final int umeng_socialize_comment_detail=0x7f0a005f;
        public static final int umeng_socialize_content_hint=0x7f0a008f;
        public static final int umeng_socialize_friends=0x7f0a0062;
        public static final int umeng_socialize_img_des=0x7f0a0092;
        public static final int umeng_socialize_login=0x7f0a006d;
        public static final int umeng_socialize_login_qq=0x7f0a006c;
        public static final int umeng_socialize_msg_hor=0x7f0a0068;
        public static final int umeng_socialize_msg_min=0x7f0a0067;
        public static final int umeng_socialize_msg_sec=0x7f0a0066;
        public static final int umeng_socialize_near_At=0x7f0a0061;
        public static final int umeng_socialize_network_break_alert=0x7f0a005d;
        public static final int umeng_socialize_send=0x7f0a0063;
        public static final int umeng_socialize_send_btn_str=0x7f0a0091;
        public static final int umeng_socialize_share=0x7f0a0093;
        public static final int umeng_socialize_share_content=0x7f0a006b;
        public static final int umeng_socialize_text_add_custom_platform=0x7f0a008c;
        public static final int umeng_socialize_text_authorize=0x7f0a006f;
        public static final int umeng_socialize_text_choose_account=0x7f0a006e;
        public static final int umeng_socialize_text_comment_hint=0x7f0a0073;
        public static final int umeng_socialize_text_douban_key=0x7f0a0089;
        public static final int umeng_socialize_text_friend_list=0x7f0a0074;
        public static final int umeng_socialize_text_loading_message=0x7f0a0083;
        public static final int umeng_socialize_text_login_fail=0x7f0a0072;
        public static final int umeng_socialize_text_qq_key=0x7f0a0086;
        public static final int umeng_socialize_text_qq_zone_key=0x7f0a0087;
        public static final int umeng_socialize_text_renren_key=0x7f0a0088;
        public static final int umeng_socialize_text_sina_key=0x7f0a0085;
        public static final int umeng_socialize_text_tencent_key=0x7f0a0084;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f0a0076;
        public static final int umeng_socialize_text_tencent_no_install=0x7f0a0079;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0a0077;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0a0078;
        public static final int umeng_socialize_text_ucenter=0x7f0a0071;
        public static final int umeng_socialize_text_unauthorize=0x7f0a0070;
        public static final int umeng_socialize_text_visitor=0x7f0a0075;
        public static final int umeng_socialize_text_waitting=0x7f0a007a;
        public static final int umeng_socialize_text_waitting_message=0x7f0a0082;
        public static final int umeng_socialize_text_waitting_qq=0x7f0a007f;
        public static final int umeng_socialize_text_waitting_qzone=0x7f0a0080;
        public static final int umeng_socialize_text_waitting_redirect=0x7f0a0081;
        public static final int umeng_socialize_text_waitting_share=0x7f0a008e;
        public static final int umeng_socialize_text_waitting_weixin=0x7f0a007b;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0a007c;
        public static final int umeng_socialize_text_waitting_yixin=0x7f0a007d;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0a007e;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0a008b;
        public static final int umeng_socialize_text_weixin_key=0x7f0a008a;
        public static final int umeng_socialize_tip_blacklist=0x7f0a0064;
        public static final int umeng_socialize_tip_loginfailed=0x7f0a0065;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0a0069;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0a006a;
    }

    public static final class style {
        public static final int ActionSheetStyleIOS7=0x7f060000;
        public static final int AnimBottom=0x7f06000d;
        public static final int AppBaseTheme=0x7f060008;
        public static final int AppTheme=0x7f06000a;
        public static final int CustomCheckboxTheme=0x7f060023;
        public static final int CustomCheckboxThemeSelectAll=0x7f060024;
        public static final int DialogWindowTitle=0x7f06001d;
        public static final int MyDialog=0x7f060021;
        public static final int MyDialogStyleBottom=0x7f06000c;
        public static final int SimpleHUD=0x7f06000b;
        public static final int Theme_UMDefault=0x7f06002e;
        public static final int Theme_UMDialog=0x7f06002d;
        public static final int dialog_btn=0x7f060020;
        public static final int dialog_tran=0x7f06001e;
        public static final int dialog_untran=0x7f06001f;
        public static final int textcolorandsize=0x7f060022;
        public static final int home_radio_button=0x7f06000e;
        public static final int infomation_radio_button=0x7f060018;
        public static final int main_bar_text_style=0x7f060014;
        public static final int ptr_arrow=0x7f060003;
        public static final int ptr_header=0x7f060002;
        public static final int ptr_headerContainer=0x7f060001;
        public static final int ptr_last_updated=0x7f060007;
        public static final int ptr_spinner=0x7f060004;
        public static final int ptr_text=0x7f060006;
        public static final int ptr_textwrapper=0x7f060005;
        public static final int radio_group_order_login=0x7f060011;
        public static final int ratingbar_big_star=0x7f06001a;
        public static final int ratingbar_guide_star=0x7f060016;
        public static final int ratingbar_guidebig_star=0x7f06001b;
        public static final int ratingbar_guidesmall_star=0x7f06001c;
        public static final int ratingbar_small_star=0x7f060015;
        public static final int rl_fixer_detail_bottom=0x7f06000f;
        public static final int shuojing_radio_button=0x7f060012;
        public static final int style_title_bar=0x7f060009;
        public static final int top_radiogroup=0x7f060010;
        public static final int tv_big_submit_button=0x7f060019;
        public static final int umeng_socialize_action_bar_item_im=0x7f060026;
        public static final int umeng_socialize_action_bar_item_tv=0x7f060027;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f060025;
        public static final int umeng_socialize_dialog_anim_fade=0x7f06002b;
        public static final int umeng_socialize_dialog_animations=0x7f06002a;
        public static final int umeng_socialize_divider=0x7f06002f;
        public static final int umeng_socialize_edit_padding=0x7f060031;
        public static final int umeng_socialize_list_item=0x7f060030;
        public static final int umeng_socialize_popup_dialog=0x7f060029;
        public static final int umeng_socialize_popup_dialog_anim=0x7f060028;
        public static final int umeng_socialize_shareboard_animation=0x7f06002c;
        public static final int youji_radio_button=0x7f060013;
        public static final int zhuangtai_radio_button=0x7f060017;
    }

    public static final class styleable {
        public static final int[] AbsListView = {
            0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a,
            0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e,
            0x7f01008f, 0x7f010090, 0x7f010091
        };
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_actionSheetPadding = 8;
        public static final int ActionSheet_actionSheetTextSize = 11;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        public static final int ActionSheet_cancelButtonTextColor = 6;
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        public static final int ActionSheet_otherButtonSpacing = 9;
        public static final int ActionSheet_otherButtonTextColor = 7;
        public static final int ActionSheet_otherButtonTopBackground = 2;
        public static final int ActionSheets_actionSheetStyle = 0;
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int FlatButton_pb_colorNormal = 1;
        public static final int FlatButton_pb_colorPressed = 0;
        public static final int FlatButton_pb_cornerRadius = 2;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int ProcessButton_pb_colorComplete = 4;
        public static final int ProcessButton_pb_colorError = 5;
        public static final int ProcessButton_pb_colorProgress = 3;
        public static final int ProcessButton_pb_textComplete = 1;
        public static final int ProcessButton_pb_textError = 2;
        public static final int ProcessButton_pb_textProgress = 0;
        public static final int RippleView_alphaFactor = 1;
        public static final int RippleView_hover = 2;
        public static final int RippleView_rippleColor = 0;
        public static final int ShaderImageView_siArrowPosition = 0;
        public static final int ShaderImageView_siBorderAlpha = 7;
        public static final int ShaderImageView_siBorderColor = 5;
        public static final int ShaderImageView_siBorderType = 1;
        public static final int ShaderImageView_siBorderWidth = 6;
        public static final int ShaderImageView_siForeground = 8;
        public static final int ShaderImageView_siRadius = 9;
        public static final int ShaderImageView_siShape = 11;
        public static final int ShaderImageView_siSquare = 4;
        public static final int ShaderImageView_siStrokeCap = 2;
        public static final int ShaderImageView_siStrokeJoin = 3;
        public static final int ShaderImageView_siStrokeMiter = 12;
        public static final int ShaderImageView_siTriangleHeight = 10;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int View_accessibilityFocusable = 64;
        public static final int View_alpha = 48;
        public static final int View_clickable = 34;
        public static final int View_contentDescription = 45;
        public static final int View_drawingCacheQuality = 38;
        public static final int View_duplicateParentState = 40;
        public static final int View_fadeScrollbars = 16;
        public static final int View_fadingEdge = 26;
        public static final int View_fadingEdgeLength = 28;
        public static final int View_filterTouchesWhenObscured = 37;
        public static final int View_fitsSystemWindows = 12;
        public static final int View_focusable = 9;
        public static final int View_focusableInTouchMode = 10;
        public static final int View_hapticFeedbackEnabled = 44;
        public static final int View_id = 0;
        public static final int View_importantForAccessibility = 63;
        public static final int View_isScrollContainer = 15;
        public static final int View_keepScreenOn = 39;
        public static final int View_layerType = 59;
        public static final int View_layoutDirection = 60;
        public static final int View_longClickable = 35;
        public static final int View_minHeight = 41;
        public static final int View_minWidth = 42;
        public static final int View_nextFocusDown = 32;
        public static final int View_nextFocusForward = 33;
        public static final int View_nextFocusLeft = 29;
        public static final int View_nextFocusRight = 30;
        public static final int View_nextFocusUp = 31;
        public static final int View_onClick = 46;
        public static final int View_overScrollMode = 47;
        public static final int View_padding = 4;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight = 7;
        public static final int View_paddingTop = 6;
        public static final int View_requiresFadingEdge = 27;
        public static final int View_rotation = 53;
        public static final int View_rotationX = 54;
        public static final int View_rotationY = 55;
        public static final int View_saveEnabled = 36;
        public static final int View_scaleX = 56;
        public static final int View_scaleY = 57;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 24;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 25;
        public static final int View_scrollbarDefaultDelayBeforeFade = 18;
        public static final int View_scrollbarFadeDuration = 17;
        public static final int View_scrollbarSize = 19;
        public static final int View_scrollbarStyle = 14;
        public static final int View_scrollbarThumbHorizontal = 20;
        public static final int View_scrollbarThumbVertical = 21;
        public static final int View_scrollbarTrackHorizontal = 22;
        public static final int View_scrollbarTrackVertical = 23;
        public static final int View_scrollbars = 13;
        public static final int View_soundEffectsEnabled = 43;
        public static final int View_tag = 1;
        public static final int View_textAlignment = 62;
        public static final int View_textDirection = 61;
        public static final int View_transformPivotX = 51;
        public static final int View_transformPivotY = 52;
        public static final int View_translationX = 49;
        public static final int View_translationY = 50;
        public static final int View_verticalScrollbarPosition = 58;
        public static final int View_visibility = 11;
        public static final int[] ActionSheet = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        public static final int[] ActionSheets = {
            0x7f010000
        };
        public static final int[] CircleImageView = {
            0x7f010010, 0x7f010011
        };
        public static final int[] FlatButton = {
            0x7f010033, 0x7f010034, 0x7f010035
        };
        public static final int[] ListView = {
            0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095,
            0x7f010096
        };
        public static final int[] PinterestLikeAdapterView = {
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b
        };
        public static final int[] ProcessButton = {
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
            0x7f010031, 0x7f010032
        };
        public static final int[] RippleView = {
            0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        public static final int[] ShaderImageView = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e
        };
        public static final int[] SlidingMenu = {
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
            0x7f01002b, 0x7f01002c
        };
        public static final int[] View = {
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
            0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
            0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
            0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
            0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
            0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
            0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067,
            0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b,
            0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
            0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
            0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
            0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b,
            0x7f01007c
        };
        public static final int[] ViewGroup = {
            0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080,
            0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084,
            0x7f010085, 0x7f010086
        };
    }
}
