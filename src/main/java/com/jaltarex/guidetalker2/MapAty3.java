/*
 * Runs the app's map home screen: the user's position and nearby guides on an AMap map, a drag-out
 * side menu with the member profile, a banner carousel and a tourist/guide role switch. Location
 * fixes arrive through activate and onLocationChanged. They move the GPS marker, start a one-time
 * reverse geocode and guide search, and upload the position while the application status is Guide;
 * the orientation sensor rotates that marker. Guide searches replace list and guideMarkers
 * together, and a keyword returned by SearchAty is geocoded before guides are searched at the
 * found point. Login comes from shared preferences and is confirmed by a profile request, after
 * which the restored role decides which panel, menu items and location service are active. A
 * Handler carries JPush alias registration, its timed retries and the double-back exit timer.
 */
package com.jaltarex.guidetalker2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaltarex.Engine.Impl.HomeEngineImpl;
import com.jaltarex.Engine.Impl.PersonInfoEngineImpl;
import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.adapter2.ImageUrlPagerAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.Banner;
import com.jaltarex.bean.HomeUrls;
import com.jaltarex.bean.PersonInfo;
import com.jaltarex.bean.second.SearchGuide;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker.ScenicActivity;
import com.jaltarex.guidetalker.subactivity.FeedBackActivity;
import com.jaltarex.service.UpdateLocationService;
import com.jaltarex.utils.AMapUtil;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ListUtils;
import com.jaltarex.utils.NetUtil;
import com.jaltarex.utils.PhoneUtil;
import com.jaltarex.utils.RotateAnimation;
import com.jaltarex.utils.SharedPreferencesUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.utils.orhan.Logger;
import com.jaltarex.view.DrawerArrowDrawable;
import com.jaltarex.view.MyDialog;
import com.jaltarex.view.Wave.WaveTouchHelper;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.jaltarex.view.draglayout.DragLayout;
import com.jaltarex.view.scrollviewpager.AutoScrollViewPager;
import com.jaltarex.view.slide.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own listener for the location source, location updates, the orientation
 * sensor, camera and map-load events, geocoding results, the flip animation's progress and the
 * menu clicks, so all of these callbacks share the fields below.
 */
public class MapAty3 extends BaseActivity implements
		LocationSource, AMapLocationListener, SensorEventListener,
		AMap.OnCameraChangeListener, View.OnClickListener, AMap.OnMapLoadedListener,
		GeocodeSearch.OnGeocodeSearchListener, RotateAnimation.InterpolatedTimeListener,
		WaveTouchHelper.OnWaveTouchHelperListener {

	@ViewInject(R.id.bt_back)
	ImageView bt_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.rl_requirements)
	RelativeLayout rl_requirements;
	@ViewInject(R.id.rl_comment)
	RelativeLayout rl_comment;
	@ViewInject(R.id.rl_noworder)
	RelativeLayout rl_noworder;
	RelativeLayout rl_mywallet;
	@ViewInject(R.id.iv_iwantguide)
	ImageView iv_iwantguide;
	@ViewInject(R.id.iv_list)
	ImageView iv_list;
	@ViewInject(R.id.iv_search)
	ImageView iv_search;
	@ViewInject(R.id.rl_main)
	RelativeLayout rl_main;
	@ViewInject(R.id.rl_bottom)
	RelativeLayout rl_bottom;
	@ViewInject(R.id.rl_guide)
	LinearLayout rl_guide;
	@ViewInject(R.id.rl_tourist)
	RelativeLayout rl_tourist;
	@ViewInject(R.id.tv_status)
	TextView tv_status;
	@ViewInject(R.id.ll_switch)
	LinearLayout ll_switch;
	@ViewInject(R.id.iv_rotate)
	ImageView iv_rotate;
	@ViewInject(R.id.iv_currentlocation)
	ImageView iv_currentlocation;
	@ViewInject(R.id.v_coupon)
	View v_coupon;
	@ViewInject(R.id.v_mypublish)
	View v_mypublish;
	@ViewInject(R.id.autoScrollViewPager)
	AutoScrollViewPager autoScrollViewPager;
	@ViewInject(R.id.ll_dotLayout)
	private LinearLayout ll_dotlayout;

	private CircularImageView iv_avatar;
	private ImageView iv_center;

	/**
	 * One dot view per banner url, in the same order as urls, so the page listener can highlight
	 * the dot at pos modulo its size.
	 */
	private List<View> dots;
	private List<String> urls;

	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Last flip state given to drawerArrowDrawable; it changes only near the ends of a drag, see
	 * initDragLayout.
	 */
	private boolean flipped;
	private float offset;
	private GuideTalkerApplication app;

	@ViewInject(R.id.map)
	MapView map;
	private AMap aMap;
	/**
	 * Created in activate and destroyed and nulled in deactivate; the null check in activate stops
	 * a second activation from requesting updates twice.
	 */
	private LocationManagerProxy aMapLocManager = null;
	private Sensor mSensor; // 定义一个Sensor对象
	private SensorManager mSensorManager; // 定义SensorManager对象
	/**
	 * Set by the map in activate and cleared in deactivate; onLocationChanged ignores fixes while
	 * it is null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private UiSettings mUiSettings;
	private GeocodeSearch geocoderSearch;
	private Marker regeoMarker;
	private Marker geoMarker;
	private Marker mGPSMarker;
	private double mLongitude;
	private double mLatitude;
	/**
	 * Last heading applied to mGPSMarker, in degrees within -180 to 180.
	 */
	private float mAngle;
	private final int TIME_SENSOR = 100;

	public final static int REQUESTFORLOGIN = 81;
	public final static int REQUESTFORLOGOUT = 82;
	public final static int REQUESTFORDOWNLOAD = 83;
	public final static int REQUESTFOREDITDATA = 84;
	public final static int REQUESTFORUPLOADAVATAR = 85;
	public final static int REQUESTFORDOWNLIST = 86;
	public final static int REQUESTFORSCENERYLIST = 87;
	public final static int IWANT = 55;
	public final static int PHOTO_REQUEST_CUT = 98;
	private final static int EXIT = 99;
	public final static int REFORSEARCH = 401;
	public final static int REFORMY = 402;
	public final static int REFORHISTORY = 403;
	public final static int REFORPUBLISH = 404;
	public final static int REFORSETUP = 405;
	public final static int REFORLOGIN = 405;
	private final String PHONENUM = "01000000000";
	private boolean isExit = false;
	private String session_id;
	private String savedMobile;
	/**
	 * True until the first location fix, which alone triggers the reverse geocode, the camera jump
	 * and the initial guide search.
	 */
	private boolean isFirstComein=true;
	private   Resources resources;
	PersonInfoEngineImpl engine;
	private String gpsStatus;
	private double currentCameraLa=0;
	private double currentCameraLo=0;
	private RelativeLayout rl_my;
	private RelativeLayout rl_mine;
	private LinearLayout rl_historyorder;
	private LinearLayout rl_setting;
	private LinearLayout rl_mypublish;
	private LinearLayout rl_sharefriends;
	private LinearLayout rl_advice;
	private LinearLayout rl_coupon;
	private TextView tv_name;
	private TextView tv_mobile;

	private AMapLocation aMapLocation;
	private MyDialog dialog=null;

	private PersonInfo personInfo;
	private boolean isLog;
	private String avatar;
	private String mobile;
	private String nickname;
	private String gender;
	private String addressName;
	private int version;

	private LinearLayout rl_connectus;
	/**
	 * Reused query point for the reverse geocode of the first fix; the 0,0 start value is
	 * overwritten before use.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(0, 0);
	/**
	 * Latest fix; null until the first one arrives, which moveToScreen and updateLocation check
	 * before using it.
	 */
	private LatLng currentLatLng;
	/**
	 * Static, so banners fetched once are still here for later instances of this activity, where
	 * initListener reuses them without a request.
	 */
	private static HomeUrls homeUrls;
	private HomeEngineImpl homeEngine;
	private boolean isCanSearch = false;
	android.view.animation.RotateAnimation iconRotation;
	private String is_pass;
	/**
	 * Lets handler message 44 call scanning only the first time.
	 */
	private boolean startRadar=true;
	private Thread radarSweepThread;
	private BitmapUtils bitmapUtils;
	private SearchGuide searchGuide;
	/**
	 * Items of the latest successful guide search, cleared together with guideMarkers.
	 */
	private List<SearchGuide.SearchGuideItem> list;
	/**
	 * Markers drawn for list, kept so clearTempList can remove them from the map.
	 */
	private List<Marker> guideMarkers = new ArrayList<Marker>();
	/**
	 * Set by rotate and cleared when the flip ends, so the role switch at interpolated time 1.0
	 * happens once per rotation.
	 */
	private boolean rotating=false;
	SlidingMenu menu;
	SecondEngine secondEngine;
	private DragLayout dragLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resources=getResources();
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		dots = new ArrayList<View>();
		urls=new ArrayList<String>();
		drawerArrowDrawable.setStrokeColor(resources
				.getColor(R.color.daoshuo9));
		// The progress dialog opened here is closed by the searchGuide callbacks and by
		// addMarkersToMap.
		showBaseProgressDialog("正在获取用户信息...");
		setContentView(R.layout.aty_map3);
		// Injection fills every @ViewInject field, so it must come before any use of them,
		// starting with bt_back on the next line.
		ViewUtils.inject(this);
		bt_back.setImageDrawable(drawerArrowDrawable);
		secondEngine=new SecondEngine();
		list=new ArrayList<SearchGuide.SearchGuideItem>();
		homeEngine=new HomeEngineImpl();

		
		// The MapView has to receive onCreate before initMap calls map.getMap().
		map.onCreate(savedInstanceState);
		bitmapUtils=new BitmapUtils(this);
		// SDK holds the API level as a string; version is compared with 5 before the custom
		// activity transitions.
		version = Integer.valueOf(android.os.Build.VERSION.SDK);
		
		initMap();
		checkGps();

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// TYPE_ORIENTATION supplies the azimuth in values[0] that onSensorChanged uses; listening
		// starts only in onResume.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// rl_mywallet has no @ViewInject, so it is looked up here, before initListeners attaches
		// its click listener.
		rl_mywallet=(RelativeLayout) findViewById(R.id.rl_mywallet);
		// initSlidingMenu must find the menu views first, because checkLoggedIn's profile and
		// logout paths write to them and initListeners registers them.
		initSlidingMenu();
		checkLoggedIn();
		initDragLayout();
		initListeners();
		adjustSlideShow();
		super.onCreate(savedInstanceState);

	}

	/**
	 * Drives the menu button drawable from the drag: setParameter receives every percent, while
	 * the flip changes only at or above 0.995 and at or below 0.005. Between those ends flipped
	 * keeps its last value, so a fully opened drawer stays flipped while it is dragged back, until
	 * it is nearly closed.
	 */
	private void initDragLayout() {
		dragLayout = (DragLayout) findViewById(R.id.dl);
		dragLayout.setDragListener(new DragLayout.DragListener() {

			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onDrag(float percent) {
				offset=percent;
				if(percent>=0.995){
					flipped=true;
					drawerArrowDrawable.setFlip(flipped);
				}else if(percent<=0.005){
					flipped=false;
					drawerArrowDrawable.setFlip(flipped);
				}
				drawerArrowDrawable.setParameter(offset);
			}
		});
	}

	/**
	 * 初始化sliding menu上要显示的视图
	 */
	private void initSlidingMenu() {

		iv_avatar=(CircularImageView) findViewById(R.id.iv_avatar);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_name=(TextView) findViewById(R.id.tv_name);
		rl_historyorder=(LinearLayout) findViewById(R.id.rl_historyorder);
		rl_setting=(LinearLayout) findViewById(R.id.rl_setting);
		rl_mypublish=(LinearLayout) findViewById(R.id.rl_mypublish);
		rl_sharefriends=(LinearLayout) findViewById(R.id.rl_sharefriends);
		rl_advice=(LinearLayout) findViewById(R.id.rl_advice);
		rl_coupon=(LinearLayout) findViewById(R.id.rl_coupon);
		rl_my=(RelativeLayout) findViewById(R.id.rl_my);
		rl_mine=(RelativeLayout) findViewById(R.id.rl_mine);
		// The contact row's id is ll_connectus, which is the id onClick matches.
		rl_connectus=(LinearLayout) findViewById(R.id.ll_connectus);


	}


	private void initListeners() {
		rl_back.setOnClickListener(this);
		rl_requirements.setOnClickListener(this);
		rl_comment.setOnClickListener(this);
		rl_noworder.setOnClickListener(this);
		rl_mywallet.setOnClickListener(this);
		rl_my.setOnClickListener(this);
		rl_historyorder.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_mypublish.setOnClickListener(this);
		rl_mine.setOnClickListener(this);
		rl_sharefriends.setOnClickListener(this);
		rl_connectus.setOnClickListener(this);
		rl_advice.setOnClickListener(this);
		rl_coupon.setOnClickListener(this);
		iv_iwantguide.setOnClickListener(this);
		iv_list.setOnClickListener(this);
		iv_currentlocation.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		ll_switch.setOnClickListener(this);
		// Registered with EventBus here and unregistered in onDestroy; the @Subscriber methods
		// below receive the slideUpdate and checklogin events.
		EventBus.getDefault().register(this);

	}

	@Override
	public void initView() {
	}

	/**
	 * Restores login from shared preferences. Only when both the saved session_id and mobile are
	 * non-empty does it mark the application logged in and copy them into the fields; otherwise
	 * the fields keep their current values. It always ends by refreshing the side menu, both from
	 * onCreate and after a successful login result.
	 */
	private void checkLoggedIn() {
		app = GuideTalkerApplication.getApplication();
		String savedSessionId = SharedPreferencesUtil.getStringData(
				getApplicationContext(), "session_id", "");
		savedMobile = SharedPreferencesUtil.getStringData(
				getApplicationContext(), "mobile", "");
		// Only a mask is logged, never the session id itself.
		Logger.v("保存的session_id>>" + (TextUtils.isEmpty(savedSessionId) ? "" : "***"), 3);
		if (!TextUtils.isEmpty(savedSessionId) && !TextUtils.isEmpty(savedMobile)) {
			app.setSessionId(savedSessionId);
			app.setMobile(savedMobile);
			app.setLoggedIn(true);
			this.mobile = savedMobile;
			this.session_id = savedSessionId;
			isLog = true;
		}
		initSlidingMenuData();
	}

		/**
	 * 根据session_id是否存在初始化侧边栏内容
	 */
	private void initSlidingMenuData() {
          // Without a session no request is made, and the menu just shows the login label.
          if(!TextUtils.isEmpty(session_id)) {
			  // The profile request is asynchronous, so showSlidingMenu below runs before this
			  // callback has filled in the menu.
			  secondEngine.obtainPersonInfo(session_id, new RequestCallBack<String>() {

				  @Override
				  public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					  final String result = stringResponseInfo.result;
					  ExLog.l(result);
					  personInfo = GsonUtil.jsonToBean(result, PersonInfo.class);
					  // Any status other than "1", or a network failure, clears the saved login
					  // through logout.
					  if (personInfo.status.equals("1")) {
						  avatar = personInfo.member_info.avatar;
						  if (!TextUtils.isEmpty(avatar)) {
							  bitmapUtils.display(iv_avatar, avatar);
						  }
						  mobile = personInfo.member_info.mobile;
						  if (!TextUtils.isEmpty(mobile)) {
							  // The menu shows the masked number from UIUtils.mobileWithStar,
							  // while the plain value is sent to JPush below.
							  String starMobile = UIUtils.mobileWithStar(mobile);
							  tv_mobile.setText(starMobile);
						  }
						  is_pass = personInfo.member_info.is_pass;
						  nickname = personInfo.member_info.nickname;
						  gender = personInfo.member_info.gender;
						  ExLog.l("jpush 设置了电话号码>>>>>>>.."+mobile);
						  // SET_ALIAS makes the handler register the mobile number as
						  // this device's JPush alias.
						  handler.sendMessage(handler.obtainMessage(SET_ALIAS,mobile));
						  // Each gender branch sets the same nickname; a gender value matching no
						  // branch leaves tv_name unchanged.
						  if (!TextUtils.isEmpty(nickname)) {
							  if (gender == null || gender.equals("保密")) {
								  tv_name.setText(nickname);
							  } else if (gender.equals("男")) {
								  tv_name.setText(nickname);
							  } else if (gender.equals("女")) {
								  tv_name.setText(nickname);
							  }
						  }
						  // The member's pass value and the saved status pick the starting role;
						  // see restoreRole.
						  restoreRole(is_pass);
					  }else{
						  logout();
					  }
				  }

				  @Override
				  public void onFailure(HttpException e, String s) {
					 // A failed request is handled like a rejected session.
					 logout();
				  }
			  });

		  }
		showSlidingMenu();
	}



	/**
	 * Picks the starting role from the server pass value and the saved status, where 2 means
	 * guide. The opposite status is set before toGuide and toTourist because setToGuide and
	 * setToTourist switch the application status only when it holds the other role. A passed
	 * member with saved status 2 comes back as a guide; any saved value other than 2, including
	 * the default 0, ends in tourist mode. A member who has not passed but saved 2 runs neither
	 * switch and keeps the Tourist status set on the first line.
	 */
	private void restoreRole(String is_pass) {
		app.setStatus(GuideTalkerApplication.Status.Tourist);
		int status = SharedPreferencesUtil.getIntData(getApplicationContext(), "status", 0);
		if(!is_pass.equals("通过")){
			app.setIsGuide(false);
		}else{
			app.setIsGuide(true);
			if (status == 2) {
				app.setStatus(GuideTalkerApplication.Status.Tourist);
				toGuide();
			}
		}
		if(status != 2){
			app.setStatus(GuideTalkerApplication.Status.Guide);
			toTourist();
		}
		// The raw pass value is also stored on the application.
		app.setGuideState(is_pass);
	}

	/**
	 * Clears only the saved session_id; the saved mobile stays, but checkLoggedIn needs both, so
	 * the next start treats the user as logged out. The application's login fields and the side
	 * menu are reset to the logged-out look.
	 */
	private void logout() {
		SharedPreferencesUtil.saveStringData(this, "session_id", null);
		app.setLoggedIn(false);
		app.setSessionId(null);
		app.setMemberid(null);
		app.setPassword(null);
		app.setMobile(null);
		isLog=false;
		tv_name.setText("登录");
		tv_mobile.setText("");
		iv_avatar.setImageResource(R.drawable.avatar_default);
	}


	private void showSlidingMenu() {
		if(!isLog) {
			tv_name.setText("登录");
		}

	}


	/**
	 * Sets up the map. The aMap null check keeps the UI settings and the geo and regeo markers
	 * from being created twice, while mGPSMarker is added on every call. Enabling my-location with
	 * this activity as location source makes the map call activate, which starts location updates.
	 */
	private void initMap() {
		ExLog.l("执行了"+ExLog.getCurrentMethodName());
		if (aMap == null) {
			ExLog.l("执行了::"+ExLog.getCurrentMethodName()+"aMap == null");
			aMap = map.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setScaleControlsEnabled(true);
			mUiSettings.setZoomPosition(1);
			mUiSettings.setZoomControlsEnabled(true);
			 geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory
								.defaultMarker(240.0f)));

			 regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		}
		
		mGPSMarker = aMap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
								this.getResources(),
								R.drawable.location_marker)))
				.anchor(0.5f, 0.5f));
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		// Zoom 20 is only a starting level: onMapLoaded zooms to 12, and the first fix moves the
		// camera to 18.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapLoadedListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		// Banners are fetched once per app run and kept in homeUrls for later home screens.
		// isHomeLoaded is set in initDotView and cleared when the user exits with the back button.
		if(!GuideTalkerApplication.isHomeLoaded){
			getHomeUrls();
		}else{
			processList(homeUrls.banners);
		}
	}

	/**
	 * Routes clicks by view id; iv_list and ll_switch both go to changeToGuide.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:// 打开侧边栏
			open();
			break;
		case R.id.iv_list:// 切换身份的图标
			changeToGuide();
			break;
		case R.id.iv_currentlocation:
			moveToScreen();
			break;
		case R.id.rl_requirements:// 需求
			requirement();
			break;
		case R.id.rl_noworder:// 当前订单
			nowOrder();
			break;
		case R.id.rl_comment:// 评论
			comment();
			break;
		case R.id.rl_mywallet:// 我的钱包
			myWallet();
			break;
		case R.id.rl_mine:
			myInfo();
			break;

		case R.id.rl_historyorder:
			historyOrder();

			break;
		case R.id.rl_mypublish:
			myPublish();
			break;
		case R.id.rl_coupon:
			coupon();
			break;
		case R.id.rl_sharefriends:
			sharedFriends();
			break;
		case R.id.rl_advice:
			advice();
			break;
		case R.id.rl_setting:
			setting();
			break;
		case R.id.ll_connectus:
			connectUS();
			break;
		case R.id.ll_switch:
			changeToGuide();
			break;
		case R.id.iv_iwantguide:
			iWantGuide();
			break;
		case R.id.iv_search:
			search();
			break;

		default:
			break;
		}

	}

	private void scanning() {
	}

	/**
	 * Only a logged-in member who is a guide can flip roles with the animation; a logged-in
	 * non-guide goes to guide registration, and anyone else goes to login.
	 */
	private void changeToGuide() {
		   if(app.isLoggedIn()){
			   if(app.isGuide()){
		             rotate();
			   }else{
				   registGuide();
			   }
		   }else{
			   login();
		   }
	}

	private void registGuide() {
		Intent intent=new Intent(this,RegistGuideAty.class);
		startActivity(intent);
	}

	private void sharedFriends() {
		Intent intent=new Intent(this,SharedFriendsAty.class);
		startActivity(intent);
	}

	private void moveToScreen() {
		// 尚未定位成功时不处理
		if (currentLatLng == null) {
			return;
		}
		double longitude = currentLatLng.longitude;
		double latitude = currentLatLng.latitude;
		// The guide search around the fix starts before the camera recentres at zoom 17 with no
		// tilt and a bearing of 30.
		searchGuide(longitude,latitude,20);
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng,
				17, 0f, 30)));
	}
	/**
	 * Asks for confirmation in a dialog that cannot be cancelled by back before PhoneUtil.makeCall
	 * dials PHONENUM.
	 */
	private void connectUS() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话?");
		builder.setCancelable(false);
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PhoneUtil.makeCall(MapAty3.this, PHONENUM);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 侧边栏的优惠券
	 */
	private void coupon() {
		if(app.isLoggedIn()){
			Intent intent=new Intent(this,CouponAty.class);
			startActivity(intent);
		}else{
			login();
		}
	}

	private void open() {
		dragLayout.open();

	}

	private void search() {
		Intent intent=new Intent(this,SearchAty.class);
		startActivityForResult(intent, REFORSEARCH);
	}

	/**
	 * 点击"我要向导"
	 */
	private void iWantGuide() {
		if (app.isLoggedIn()) {
			Intent intent = new Intent(MapAty3.this,
					ScenicActivity.class);
			intent.putExtra("session_id", session_id);
			startActivity(intent);
			// version is the API level read in onCreate; below 5 the zoom transition is skipped.
			if (version >= 5) {
				this.overridePendingTransition(R.anim.zoom_enter,
						R.anim.zoom_exit);
			}
		} else {
			Intent intent = new Intent(MapAty3.this,
					LoginActivity4.class);
			// The login screen gets IWANT as an extra and is not started for a result, so
			// onActivityResult hears nothing from this path.
			intent.putExtra("requestCode", IWANT);
			startActivity(intent);
		}
	}

	/**
	 * 点击“实景点评”
	 */
	private void comment() {
		Intent intent=new Intent(this,CommentsAty.class);
		startActivity(intent);
	}

	/**
	 * 点击"当前订单"
	 */
	private void nowOrder() {
		if (app.isLoggedIn()) {
			Intent intent=new Intent(this,CurrentOrderAty.class);
			startActivity(intent);
		} else {
			login();
		}
	}

	/**
	 * 侧边栏里的'我的发布'
	 */
	private void myPublish() {
		if (app.isLoggedIn()) {
			Intent intent=new Intent(this,MyPublishAty.class);
			startActivity(intent);
		} else {
			login();
		}
	}

	/**
	 * 点击‘我的钱包’
	 */
	private void myWallet() {
		if (app.isLoggedIn()) {
			Intent intent = new Intent(this, WalletAty.class);
			startActivity(intent);
		} else {
			login();
		}

	}
	/**
	 * 点击‘设置’
	 */
	private void setting() {
		Intent intent = new Intent(this, SettingAty.class);
		startActivity(intent);
	}
	/**
	 * 查看个人信息
	 */
	private void myInfo() {
		// Checks isLog rather than app.isLoggedIn(); checkLoggedIn sets both and logout clears
		// both.
		if(isLog){
			Intent intent=new Intent(this,MyAty.class);
			intent.putExtra("avatar", avatar);
			startActivity(intent);
			if(version>=5){
				this.overridePendingTransition(R.anim.fade,R.anim.hold);
			}
		}else{
			login();
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		Intent intent=new Intent(this,LoginActivity4.class);
		// With REFORLOGIN, onActivityResult runs checkLoggedIn again when login returns RESULT_OK.
		startActivityForResult(intent, REFORLOGIN);
	}

	/**
	 * 查看历史订单
	 */
	private void historyOrder() {
    	if(app.isLoggedIn()){
			// The history screen follows the current application status; if it is neither Guide
			// nor Tourist, nothing opens.
			if(app.getStatus()== GuideTalkerApplication.Status.Guide){//操作导游的历史订单
				Intent intent=new Intent(this,GudieHistoryOrderAty.class);
				startActivity(intent);
			}else if(app.getStatus()== GuideTalkerApplication.Status.Tourist){//操作游客的历史订单
				Intent intent=new Intent(this,HistoryAty.class);
				startActivity(intent);
			}
		}else{
			login();
		}
	}

	/**
	 * 意见反馈
	 */
	private void advice() {
		if(app.isLoggedIn()){
			Intent intent=new Intent(this,FeedBackActivity.class);
			startActivity(intent);
		}else{
			login();
		}

	}


	/**
	 * 查看需求
	 */
	private void requirement() {
		Intent intent=new Intent(this , RequirementsAty.class);
		startActivity(intent);
	}

	/**
	 * Starts the flip of rl_main around its centre and, alongside it, a 700 ms spin of iv_rotate.
	 * The flip reports its progress to interpolatedTime, where the panels swap and the role
	 * changes; rotating marks that a role change is pending.
	 */
	private void rotate() {
		float cX = rl_main.getWidth() / 2.0f;
		float cY = rl_main.getHeight() / 2.0f;

		rotating=true;
		RotateAnimation rotateAnim = new RotateAnimation(cX, cY, true);
		rotateAnim.setInterpolatedTimeListener(this);
		// Keeps rl_main in its end state after the flip.
		rotateAnim.setFillAfter(true);
		rl_main.startAnimation(rotateAnim);
		iconRotation = new android.view.animation.RotateAnimation(0, 360,
				android.view.animation.RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				android.view.animation.RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		iconRotation.setInterpolator(new AccelerateDecelerateInterpolator());
		iconRotation.setRepeatCount(0);
		iconRotation.setDuration(700L);
		iv_rotate.startAnimation(iconRotation);
	}

	/**
	 * Past the halfway point of the flip, setHint shows the panel of the target role. Only at
	 * exactly 1.0 does the role itself switch, once, guarded by rotating: for example a Guide
	 * status at 1.0 calls setToTourist and then clears rotating.
	 */
	@Override
	public void interpolatedTime(float interpolatedTime) {
		if (interpolatedTime > 0.5f && interpolatedTime < 1.0f) {
			setHint();
		} else if (interpolatedTime == 1.0f) {
			if (app.getStatus() == GuideTalkerApplication.Status.Guide) {
			   if(rotating) {
				   setToTourist();
				   rotating=false;
			   }
			}else if(app.getStatus() == GuideTalkerApplication.Status.Tourist){
			        if(rotating){
						setToGuide();

						rotating=false;
					}
				}



		}

	}

	/**
	 * Shows the panel of the role the flip is heading to, the opposite of the current status,
	 * which still holds the old role at this point.
	 */
	private void setHint() {
		if (app.getStatus() == GuideTalkerApplication.Status.Guide) {
			rotateToTourist();
		} else if (app.getStatus() == GuideTalkerApplication.Status.Tourist) {
			rotateToGuide();
		}
	}

	private void rotateToGuide() {
		rl_guide.setVisibility(View.VISIBLE);
		rl_tourist.setVisibility(View.GONE);
	}

	private void rotateToTourist() {
		rl_guide.setVisibility(View.GONE);
		rl_tourist.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the panels and the role together, without animation, as restoreRole needs at startup.
	 */
	private void toGuide() {
		rl_guide.setVisibility(View.VISIBLE);
		rl_tourist.setVisibility(View.GONE);
		setToGuide();
	}

	/**
	 * Switches to guide: tourist-only menu items are hidden and UpdateLocationService is started.
	 * The status changes only when it is Tourist, which callers arrange beforehand.
	 */
	private void setToGuide() {
		tv_status.setText(" 向导");
		if (app.getStatus() == GuideTalkerApplication.Status.Tourist) {
			app.setStatus(GuideTalkerApplication.Status.Guide);

		}
		// The guide role is persisted as 2, which restoreRole reads back on the next start.
		SharedPreferencesUtil.saveIntData(getApplicationContext(), "status", 2);
		hideTouristMenuItems();
		startService(new Intent(this, UpdateLocationService.class));

	}

	private void toTourist() {
		rl_guide.setVisibility(View.GONE);
		rl_tourist.setVisibility(View.VISIBLE);
		// isCanSearch is set only on this path.
		isCanSearch =true;
		setToTourist();
	}

	/**
	 * Counterpart of setToGuide: shows the tourist menu items and stops UpdateLocationService.
	 */
	private void setToTourist() {
		tv_status.setText(" 游客");
		if (app.getStatus() == GuideTalkerApplication.Status.Guide) {
			app.setStatus(GuideTalkerApplication.Status.Tourist);

		}
		// The tourist role is persisted as 1. restoreRole treats any value other than 2 as tourist.
		SharedPreferencesUtil.saveIntData(getApplicationContext(), "status", 1);
		showTouristMenuItems();
		stopService(new Intent(this, UpdateLocationService.class));
	}




	/**
	 * Handles each AMap fix while the map's location layer is active. The fix goes on to the map's
	 * listener and moves mGPSMarker; the first one also starts a reverse geocode, moves the camera
	 * to zoom 18 and calls searchGuide with 20. While the application status is Guide, every fix
	 * is uploaded through updateLocation.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		if (mListener != null && aMapLocation != null) {
			this.aMapLocation=aMapLocation;
			mLatitude = aMapLocation.getLatitude();
			mLongitude = aMapLocation.getLongitude();
			currentLatLng = new LatLng(mLatitude,mLongitude);
			mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
			mGPSMarker.setPosition(currentLatLng);
			if (isFirstComein) {
			   latLonPoint.setLongitude(mLongitude);
			   latLonPoint.setLatitude(mLatitude);
			   getAddress(latLonPoint);
			   aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng,
						18, 0f, 30)));
				searchGuide(mLongitude,mLatitude,20);
			   isFirstComein = false;
			}
             if(app.getStatus()== GuideTalkerApplication.Status.Guide) {
				 updateLocation();
			 }
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Called by the map because this activity is its location source. Updates come from the "lbs"
	 * provider with a minimum interval of 60 * 1000 ms, that is 60 s, and a minimum distance of 10
	 * metres.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		Logger.v("activate", 2);
		mListener = listener;
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationData("lbs",
					60 * 1000, 10, this);
		}
	}

	/**
	 * Stops and destroys the location manager and nulls it, so a later activate builds a new one;
	 * the sensor listener is removed too.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		unRegisterSensorListener();
	}

	/**
	 * Registered in onResume and removed in onPause and deactivate.
	 */
	public void registerSensorListener() {
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unRegisterSensorListener() {
		mSensorManager.unregisterListener(this, mSensor);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	/**
	 * Records the centre of the camera each time it stops moving.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cp) {
		LatLng latLng = cp.target;
        currentCameraLo = latLng.longitude;
        currentCameraLa = latLng.latitude;
	}

	/**
	 * Result of getAddress. Code 0 with a formatted address stores it in addressName with a
	 * suffix, and code 0 without one shows the no-result toast. Codes 27 and 32 show the network
	 * and key error strings; any other code is appended to the generic error text.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
			    addressName = result.getRegeocodeAddress().getFormatAddress()
					+ "附近";
			} else {
				UIUtils.showToastSafe(getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			UIUtils.showToastSafe(getString(R.string.error_network));
		} else if (rCode == 32) {
			UIUtils.showToastSafe(getString(R.string.error_key));
		} else {
			UIUtils.showToastSafe(getString(R.string.error_other)
					+ rCode);
		}
	}

	/**
	 * Result of a keyword search from onActivityResult. The first address of the list positions
	 * geoMarker, starts a guide search there and moves the camera to zoom 18; addressName gets its
	 * coordinates and description. Error codes are handled as in onRegeocodeSearched, with an
	 * extra log line each.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		ExLog.l("执行了"+ExLog.getCurrentMethodName()+"结果吗"+rCode);
		if (rCode == 0) {
			 ExLog.l("执行了"+ExLog.getCurrentMethodName());
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				ExLog.l("执行了"+ExLog.getCurrentMethodName());
				LatLng latLng = AMapUtil.convertToLatLng(address.getLatLonPoint());
			           double latitude = latLng.latitude;
			           double longitude = latLng.longitude;
				searchGuide(longitude,latitude,20);
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()),
						18, 0f, 30)));
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();

			} else {
				UIUtils.showToastSafe(getString(R.string.no_result));
				ExLog.l(String.valueOf(R.string.no_result));
			}
		} else if (rCode == 27) {
			UIUtils.showToastSafe(getString(R.string.error_network));
			ExLog.l(String.valueOf(R.string.error_network));
		} else if (rCode == 32) {
			UIUtils.showToastSafe(getString(R.string.error_key));
			ExLog.l(String.valueOf(R.string.error_key));
		} else {
			UIUtils.showToastSafe(getString(R.string.error_other)
					+ rCode);
			ExLog.l(getString(R.string.error_other)
					+ rCode);
		}

	}

	/**
	 * Runs once the map has loaded and replaces the zoom 20 set in initMap.
	 */
	@Override
	public void onMapLoaded() {
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if ((System.currentTimeMillis() - 0) >= TIME_SENSOR) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION: // 这里我们可以得到数据，然后根据需要来处理
				float x = event.values[0];
				// Adding the display rotation corrects the heading when the screen is turned.
				x += getScreenRotationOnPhone(this);
				// The modulo and the two branches keep x within -180 to 180: an azimuth of 300 at
				// rotation 0 stays 300 and then becomes -60, and 350 at rotation 90 gives 440 %
				// 360 = 80.
				x %= 360.0F;
				if (x > 180.0F) {
					x -= 360.0F;
				} else if (x < -180.0F) {
					x += 360.0F;
				}

				// Changes under 3 degrees are ignored: 80 after 78.5 is skipped, while 80 after 76
				// is applied and redraws the map.
				if (!(Math.abs(mAngle - x) < 3.0F)) {
					mAngle = x;
					if (null != mGPSMarker) {
						// The marker is turned against the heading.
						mGPSMarker.setRotateAngle(-mAngle);
						aMap.invalidate();
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Starts an asynchronous reverse geocode within 200 metres of the point, in AMap coordinates;
	 * the answer arrives in onRegeocodeSearched.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		map.onResume();
		// The sensor listener is registered on every resume and unregistered on every pause.
		registerSensorListener();

		MobclickAgent.onResume(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		map.onPause();
		unRegisterSensorListener();
		MobclickAgent.onPause(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		map.onDestroy();
		EventBus.getDefault().unregister(this);
		// deactivate stops the location updates and the sensor listener here.
		deactivate();
	}

	/**
	 * 获取手机当前的屏幕所形成的角度
	 */
	public static int getScreenRotationOnPhone(Context context) {
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;

		case Surface.ROTATION_180:
			return 180;

		case Surface.ROTATION_270:
			return -90;
		}
		return 0;
	}

	@Override
	public void onBackPressed() {
		exitOnSecondBack();
	}

	/**
	 * 按两次才能退出程序
	 */
	private void exitOnSecondBack() {
		if (isExit) {
			GuideTalkerApplication.isHomeLoaded=false;
			super.onBackPressed();
		} else {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(EXIT, 3000);
		}
	}

	/**
	 * 判断GPS是否打开
	 */
	private void checkGps() {
		gpsStatus = Settings.System.getString(getContentResolver(),
				Settings.System.LOCATION_PROVIDERS_ALLOWED);
		if (!(gpsStatus.contains("gps"))) {
			View view = View.inflate(this, R.layout.dialog_text, null);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText("GPS未打开，是否打开GPS开关？");
			dialog = new MyDialog(this, "",
					view, new View.OnClickListener() {
						public void onClick(View v) {
							configGps();
							dialog.dismiss();
						}
					});
			dialog.setHideRelative(true);
			dialog.setHideImageView(true);
			dialog.show();
		}
	}

	/**
	 * 跳转到GPS
	 */
	public void configGps() {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 0 has no case in onActivityResult, so coming back from the settings screen
		// changes nothing here.
		startActivityForResult(intent, 0);
	}

	/**
	 * A search returns a keyword and city code, which go to forward geocoding; a login returning
	 * RESULT_OK reloads the login state and the side menu. A cancelled search or one without data
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REFORSEARCH:// 搜索
			if (RESULT_OK == resultCode && data != null) {
			    String keyword=data.getStringExtra("keyword");
			    String citycode=data.getStringExtra("citycode");
				Logger.v("返回的keyword和citycode为"+keyword+citycode, 2);
				search(keyword,citycode);
			}
			break;
			case REFORLOGIN:
					if(resultCode==RESULT_OK){
						checkLoggedIn();
					}
				break;

			default:
			break;
		}
	}

	/**
	 * Keyword overload of search; its asynchronous answer arrives in onGeocodeSearched.
	 */
	private void search(String keyword, String citycode) {
		GeocodeQuery query = new GeocodeQuery(keyword, citycode);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * Shows the publish and coupon rows with their divider views; hideTouristMenuItems below
	 * undoes exactly these four and is used in guide mode.
	 */
	private void showTouristMenuItems(){
		v_mypublish.setVisibility(View.VISIBLE);
		v_coupon.setVisibility(View.VISIBLE);
		rl_mypublish.setVisibility(View.VISIBLE);
		rl_coupon.setVisibility(View.VISIBLE);
	}
	private void hideTouristMenuItems(){
		v_mypublish.setVisibility(View.GONE);
		v_coupon.setVisibility(View.GONE);
		rl_mypublish.setVisibility(View.GONE);
		rl_coupon.setVisibility(View.GONE);
	}

	/**
	 * An event tagged slideUpdate reloads the profile into the side menu; the payload is not read.
	 */
	@Subscriber(tag = "slideUpdate")
	private void onSlideUpdate(String user) {
		  initSlidingMenuData();
	}
	/**
	 * A payload of "1" first switches back to tourist mode; every checklogin event then logs out.
	 */
	@Subscriber(tag = "checklogin")
	private void onCheckLogin(String user) {
		if(user.equals("1")) {
			toTourist();
		}
		logout();


	}



	/**
	 * Passes the point and num to SecondEngine.searchGuides. On status "1" a non-empty datalist
	 * replaces the guides on the map and an empty one clears them; any other status leaves the
	 * previous markers. The server message is toasted on each reply, and success and failure both
	 * close the base progress dialog.
	 */
	private void searchGuide(double longitude,double latitude,int num) {
		secondEngine.searchGuides(longitude, latitude, num, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("搜索导游返回来的结果是"+result);
				searchGuide=GsonUtil.jsonToBean(result, SearchGuide.class);
				UIUtils.showToastSafe(searchGuide.mess);
				if(searchGuide.status.equals("1")){
					if(!ListUtils.isEmpty(searchGuide.datalist)){
						addList(searchGuide.datalist);
					}else{
						clearTempList();
					}
				}
				dismissBaseProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissBaseProgressDialog();
			}
		});
	}

	/**
	 * Copies templist into list and draws the markers from that copy.
	 */
	private void addList(List<SearchGuide.SearchGuideItem> templist) {
		// The previous guide list and its markers are replaced, not appended to.
		clearTempList();
		for(SearchGuide.SearchGuideItem item : templist){
			list.add(item);
		}
		addMarkersToMap(list);
	}

	/**
	 * Builds each marker icon from an inflated eritem_guide view holding the guide's name and
	 * rating. The marker is added only inside the avatar load callbacks, after the image or the
	 * default portrait is set, so an item with an empty avatar gets no marker and markers appear
	 * in load order, after this method returns.
	 */
	private void addMarkersToMap(List<SearchGuide.SearchGuideItem> templist) {
		if(!ListUtils.isEmpty(templist)){
			// A local BitmapUtils is used here, separate from the field that loads the profile
			// avatar.
			BitmapUtils bitmapUtils=new BitmapUtils(this);
			for(SearchGuide.SearchGuideItem item : templist){
				View view = getLayoutInflater().inflate(R.layout.eritem_guide, null);
				CircularImageView iv_avatar=(CircularImageView) view.findViewById(R.id.iv_avatar);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingbar_guide);
				String avatar=item.avatar;
				String name=item.real_name;
				int grade=item.grade;
				if(!TextUtils.isEmpty(name)){
					tv_name.setText(name);
				}
				ratingBar.setRating(grade);
				if(!TextUtils.isEmpty(avatar)){
					bitmapUtils.display(iv_avatar, avatar,
											new BitmapLoadCallBack<CircularImageView>() {

												@Override
												public void onLoadCompleted(
														CircularImageView circularImageView,
														String uri, Bitmap bitmap,
														BitmapDisplayConfig config,
														BitmapLoadFrom from) {
													circularImageView.setImageBitmap(bitmap);
													// fromView renders the view as it is now, so the
													// icon has to be built after the avatar is set on
													// it.
													BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
													MarkerOptions markerOptions=new MarkerOptions();
													markerOptions.position(new LatLng(item.latitude,item.longitude))
															.icon(fromView)
															.snippet(item.real_name);
													guideMarkers.add(aMap.addMarker(markerOptions));

												}
												@Override
												public void onLoadFailed(
														CircularImageView circularImageView,
														String uri, Drawable drawable) {
													circularImageView.setImageResource(R.drawable.portrait_default);
													BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
													MarkerOptions markerOptions=new MarkerOptions();
													markerOptions.position(new LatLng(item.latitude,item.longitude))
															.icon(fromView)
															.snippet(item.real_name);
													guideMarkers.add(aMap.addMarker(markerOptions));
												}
											});
				}

			}
			dismissBaseProgressDialog();
		}
	}

	private void clearTempList() {
		if(!ListUtils.isEmpty(list)){
			list.clear();
		}
		// The markers of the previous search leave the map with their list.
		for (Marker marker : guideMarkers) {
			marker.remove();
		}
		guideMarkers.clear();
	}

	/**
	 * 连续定位
	 */
	private void updateLocation() {
		if(currentLatLng!=null){
			double longitude=currentLatLng.longitude;
			double latitude =currentLatLng.latitude;
			secondEngine.upLoadLocation(session_id,longitude,latitude,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result=stringResponseInfo.result;
					ExLog.l("更新位置返回的信息是"+result);
				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
		}
	}


	/**
	 * Fetches the banner list, passing 4 to homeEngine.getHomeUrls. On a reply the server message
	 * is toasted and, for status "1", the banners go to processList; a failure only shows a toast.
	 */
	public void getHomeUrls() {
		homeEngine.getHomeUrls(4,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("执行了"+ExLog.getCurrentMethodName()+"返回的结果是"+result);
				homeUrls= GsonUtil.jsonToBean(result, HomeUrls.class);
				UIUtils.showToastSafe(homeUrls.mess);
				if(homeUrls.status.equals("1")){
					processList(homeUrls.banners);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UIUtils.showToastSafe("获取首页轮播图fail ");
			}
		});
	}

	/**
	 * Rebuilds one dot per url with 4 px margins on each side, the first marked current, then
	 * marks the home screen as loaded and attaches the pager adapter. With no urls the dot layout
	 * stays empty, but the adapter is still set.
	 */
	private void initDotView() {
		ll_dotlayout.removeAllViews();
		dots.clear();
		for (int i = 0; i < urls.size(); i++) {
			ImageView dotView=new ImageView(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin=4;
			params.rightMargin=4;
			ll_dotlayout.addView(dotView,params);
			dots.add(dotView);
			if(i==0){
				dotView.setBackgroundResource(R.drawable.dot_circle_current);
			}else{
				dotView.setBackgroundResource(R.drawable.dot_circle);
			}
		}
		GuideTalkerApplication.isHomeLoaded=true;
		setAdapterToScrollView();
	}

	/**
	 * The adapter loops infinitely, so page positions grow beyond urls.size(), and
	 * DotPageChangeListener maps them back with a modulo.
	 */
	private void setAdapterToScrollView() {
		autoScrollViewPager.setAdapter(new ImageUrlPagerAdapter(this, urls){
			@Override
			public void onClick(View v) {
				// The clicked view's id is used as an index into homeUrls.banners. This holds only
				// while the id equals the banner position, since urls was filled in the same order
				// as banners.
				goToWebView(homeUrls.banners.get(v.getId()));
			}
		}.setInfiniteLoop(true));

		autoScrollViewPager.setOnPageChangeListener(new DotPageChangeListener());
		autoScrollViewPager.startAutoScroll();
	}

	/**
	 * Opens the banner url in BannerWebViewActivity; a banner with an empty url does nothing.
	 */
	private void goToWebView(Banner banner) {
		String url=banner.url;
		if(!TextUtils.isEmpty(url)){
			Intent intent=new Intent(this,BannerWebViewActivity.class);
			intent.putExtra("url",url);
			startActivity(intent);
		}
	}

	/**
	 * Replaces urls with each banner's image address, in banner order. A list that
	 * ListUtils.isEmpty reports as empty leaves urls unchanged, but the dots and adapter are
	 * rebuilt either way.
	 */
	public void processList(List<Banner> list) {
		if(!ListUtils.isEmpty(list)){
			urls.clear();
			for(Banner b : list){
				urls.add(b.banner);
			}
		}
		initDotView();
	}

	private void adjustSlideShow() {
	}

	/**
	 * stopScroll and startScroll do nothing while autoScrollViewPager is null.
	 */
	public void stopScroll(){
		if(autoScrollViewPager !=null){
			autoScrollViewPager.stopAutoScroll();
		}
	}
	public void startScroll(){
		if(autoScrollViewPager !=null){
			autoScrollViewPager.startAutoScroll();
		}
	}

	@Override
	public void onWaveTouchUp(View view, Point locationInView, Point locationInScreen) {

	}


	/**
	 * Highlights the dot at pos % dots.size(): with 3 dots, page 7 marks dot 1. With no dots the
	 * loop body never runs, so the modulo is never taken with zero.
	 */
	private class DotPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			for (int i = 0; i < dots.size(); i++) {
				if(i==pos% dots.size() ){
					dots.get(pos% dots.size()).setBackgroundResource(R.drawable.dot_circle_current);
				}else{
					dots.get(i).setBackgroundResource(R.drawable.dot_circle);
				}

			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * Sleeps in 10 ms steps until its thread is interrupted; the interrupt sets state to 0 and
	 * ends the loop.
	 */
	private class RadarSweep implements Runnable
	{
		int state = 1;

		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted() && this.state == 1) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					this.state = 0;
					break;
				}
			}
		}
	}


	/**
	 * Message code for JPush alias registration; EXIT and 44 go through the same handler.
	 */
	private static final int SET_ALIAS = 1;
	private static final String TAG = "JPush";
	/**
	 * Result of the JPush alias request. Code 0 is logged as success. Code 6002 re-posts SET_ALIAS
	 * with the same alias 60 s later, but only while NetUtil reports a network, so each further
	 * 6002 schedules another try; other codes are only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;

				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					if (NetUtil.checkNetwork(MapAty3.this)) {
						handler.sendMessageDelayed(handler.obtainMessage(SET_ALIAS, alias), 1000 * 60);
					} else {
						Log.i(TAG, "No network");
					}
					break;

				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Created without a looper argument, so it runs on the thread that created the activity, and
	 * the JPush call, the exit-flag reset and scanning all happen there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SET_ALIAS:
					Log.d(TAG, "Set tags in handler.");
					// Tags are passed as null; only the alias from msg.obj is set.
					JPushInterface.setAliasAndTags(MapAty3.this, (String) msg.obj, null, mAliasCallback);
					break;

				case EXIT:
					MapAty3.this.isExit = false;
					break;
			case 44:
				if(startRadar){
					startRadar =false;
					scanning();
				}
					break;
				
				default:
			}
		}
	};
}
