/*
 * Wraps the app's HTTP calls to one remote service, one public method per server action, covering
 * login, profile, guide applications, orders, payments, comments, location and wallet requests.
 * Every method follows the same path: check connectivity, build a fresh RequestParams from its
 * arguments, and POST it with a new xUtils HttpUtils to a fixed path. The caller's
 * RequestCallBack<String> then receives the raw response text. The class keeps no state between
 * calls, so no call order is enforced here; any order between actions, such as getting a
 * session_id before the session-based calls, is up to the callers.
 */
package com.jaltarex.Engine.Impl;

import android.text.TextUtils;

import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.NetUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.utils.orhan.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Has no fields, so one instance can serve any number of concurrent calls, and a fresh instance
 * behaves exactly like a shared one.
 */
public class SecondEngine {

	// 快速登录

	public void fastLogin(String mobile, String mobile_code,
			RequestCallBack<String> call) {
		// The connectivity test runs only once, before the request is built. When it fails, the
		// method shows a toast and returns without touching the callback, so a caller waiting on
		// the callback (for example to hide a progress view) gets no notice. A connection lost
		// after this check surfaces through the callback's failure path instead.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			// A new HttpUtils is created on every call, so no client settings or cookies set on
			// one instance carry over to the next request from this class.
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			// Appending "" turns a null String into the literal text "null". A null mobile is
			// therefore sent as the four characters n-u-l-l rather than left out. The same
			// conversion is used throughout this class wherever a parameter is followed by + "".
			requestParams.addBodyParameter("mobile", mobile + "");
			requestParams.addBodyParameter("mobile_code", mobile_code + "");

			// Logs the calling method's name and the mobile number at level 2 before sending;
			// mobile_code is not included in the message.
			Logger.v(
					"执行了" + ExLog.getCurrentMethodName() + "参数" + mobile + "--",
					2);
			// send is asynchronous in xUtils: this method returns at once and the response string
			// arrives later through call. The handle send returns is not kept, so the callback is
			// the only view of the request's progress.
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Member/fastLogin",
					requestParams, call);
		} else {
			// Offline path: no request object is sent and call is never invoked.
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 获取验证码
	public void fastObtain(String mobile, RequestCallBack<String> call) {
		// Sends only the phone number. The code fastLogin posts as mobile_code is not produced or
		// stored by this class; the caller has to pass it in.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("mobile", mobile + "");

			// Same log format as fastLogin, with only the number as parameter.
			Logger.v("执行了" + ExLog.getCurrentMethodName() + "参数" + mobile + "--",
					2);
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Message/getCode",
					requestParams, call);
		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}
	
	/**
	 * Posts to the same login path as fastLogin with the same two fields, plus platform, project,
	 * device and version describing the client.
	 */
	public void fastLoginWithDevice(String mobile,String mobile_code,String platform,String project,
			String device,String version, RequestCallBack<String> callBack) {
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("mobile", mobile + "");
			requestParams.addBodyParameter("mobile_code", mobile_code + "");
			// Each of the four extra fields goes through + "", so a null platform, project, device
			// or version is sent as "null" rather than omitted.
			requestParams.addBodyParameter("platform", platform+ "");
			requestParams.addBodyParameter("project", project + "");
			requestParams.addBodyParameter("device", device + "");
			requestParams.addBodyParameter("version", version + "");

			Logger.v("执行了" + ExLog.getCurrentMethodName() + "参数" + mobile + "--",
					2);
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Member/fastLogin",
					requestParams, callBack);
		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 景区列表

	public void scenic(String session_id, int page, int list,
			RequestCallBack<String> callBack) {

		// Paged list request. page and list are sent as decimal text, e.g. page 2 with list 10
		// becomes "2" and "10". No range check is made, so 0 or negative values reach the server
		// unchanged.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			requestParams.addBodyParameter("page", page + "");
			requestParams.addBodyParameter("list", list + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/scenic",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}

	}

	// 上传位置
	public void upLoadLocation(String session_id, double longitude,
			double latitude, RequestCallBack<String> callBack) {

		// Sends exactly the same fields to the same path as updateLocation further down, so either
		// method can be used for this request.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			// Doubles are turned into text with Java's default conversion: 116.397 becomes
			// "116.397". A magnitude below 0.001 switches to scientific notation, e.g. 0.0005
			// becomes "5.0E-4", so a coordinate very close to zero is sent in that form.
			requestParams.addBodyParameter("longitude", longitude + "");
			requestParams.addBodyParameter("latitude", latitude + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updPoint",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 获取个人资料

	public void obtainPersonInfo(String session_id,
			RequestCallBack<String> callBack) {

		// Needs only the session_id; the profile data comes back as the response string in
		// callBack.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/getInfo",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 换个性头像
	public void changeAvatar(String session_id, File avatar,
			RequestCallBack<String> callBack) {

		// Uploads a picture file as part of the body. The avatar File is passed to RequestParams
		// as is, without any size or existence check here.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			// The File overload of addBodyParameter makes the body a file upload, unlike the plain
			// text fields used by most other methods.
			requestParams.addBodyParameter("avatar", avatar);

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/updAvatar",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 换个人资料
	//
	// session_id
	// nickname
	// gender
	// sign
	// address
	public void changeInfo(String session_id, String sign, String nickname,
			String address, String gender, RequestCallBack<String> callBack) {

		// The Java parameter order (session_id, sign, nickname, address, gender) differs from the
		// order the fields are added to the body. Callers must follow the signature order, because
		// swapping two String arguments still compiles.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			// nickname, sign, address and gender are passed without + "", so a null here is handed
			// to RequestParams as null instead of becoming the text "null" as session_id does.
			requestParams.addBodyParameter("nickname", nickname);

			requestParams.addBodyParameter("sign", sign);
			requestParams.addBodyParameter("address", address);
			requestParams.addBodyParameter("gender", gender);

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/updInfo",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 获取用户在当前景区的价格
	public void getPrice(String session_id, String scenic_id,
			RequestCallBack<String> callBack) {

		// Asks for the price tied to one scenic_id. scenic_id is passed without + "", unlike
		// session_id on the line above.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("scenic_id", scenic_id);

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/getPrice",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 求导发布
	public void submitRequirements(String session_id, String destination,
			int peoples, String trip_start, String trip_end, String price,
			String type, RequestCallBack<String> callBack) {

		// The trip dates and price arrive as Strings and are sent unchanged, so their format is
		// whatever the caller builds. peoples is an int and becomes decimal text, e.g. 3 becomes
		// "3".
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("destination", destination + "");
			requestParams.addBodyParameter("peoples", peoples + "");
			requestParams.addBodyParameter("trip_start", trip_start + "");
			requestParams.addBodyParameter("trip_end", trip_end + "");
			requestParams.addBodyParameter("price", price + "");
			requestParams.addBodyParameter("type", type + "");

			// Logs only a fixed label; none of the parameter values appear in this log line.
			ExLog.l("发布需求的参数是");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/demand",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 获取向导信息

	// session_id
	public void getGuideInfo(String session_id, RequestCallBack<String> callBack) {

		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/getInfo",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 申请导游
	public void applyForGuide(String session_id, String real_name,
			String city, File id_card_front, File id_card_back,
			File card_photo, RequestCallBack<String> callBack) {

		// The most complete of the four methods posting to the same apply path; it fills only the
		// parts the caller actually supplies.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			// TextUtils.isEmpty is true for both null and "", so a missing real_name is left out
			// of the body instead of being sent as "null" or an empty field.
			if (!TextUtils.isEmpty(real_name)) {
				requestParams.addBodyParameter("real_name", real_name + "");
			}

			if (!TextUtils.isEmpty(city)) {
				requestParams.addBodyParameter("city", city + "");
			}

			// Each photo is attached only when non-null. With all three files null and both
			// strings empty, the request carries only session_id and matches submitApplication
			// exactly.
			if (id_card_front != null) {
				requestParams.addBodyParameter("id_card_front", id_card_front);

			}

			if (id_card_back != null) {
				requestParams.addBodyParameter("id_card_back", id_card_back);

			}

			if (card_photo != null) {
				requestParams.addBodyParameter("card_photo", card_photo);

			}

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/apply",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 申请导游
	public void applyWithIdCards(String session_id, File id_card_front,
			File id_card_back, RequestCallBack<String> callBack) {

		// Sends the two ID-card images to the same apply path as applyForGuide, with the same null
		// checks but no name, city or card_photo.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			if (id_card_front != null) {
				requestParams.addBodyParameter("id_card_front", id_card_front);

			}

			if (id_card_back != null) {
				requestParams.addBodyParameter("id_card_back", id_card_back);

			}

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/apply",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 申请导游
	public void applyWithGuideCard(String session_id, File card_photo,
			RequestCallBack<String> callBack) {

		// Sends only card_photo to the shared apply path. If card_photo is null, the request is
		// identical to submitApplication.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			if (card_photo != null) {
				requestParams.addBodyParameter("card_photo", card_photo);

			}

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/apply",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}
	
	// 申请导游
	public void submitApplication(String session_id, 
			RequestCallBack<String> callBack) {

		// Posts just the session_id to the apply path; the other apply methods add fields on top
		// of this same base request.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/apply",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 我的发布和历史记录
	public void myPublishAndHistory(String session_id, String condition,
			int page, int list, RequestCallBack<String> callBack) {

		// condition is a caller-chosen filter string sent with + "", so null becomes "null".
		// Paging follows the same page/list pattern as scenic.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("condition", condition + "");
			requestParams.addBodyParameter("page", page + "");
			requestParams.addBodyParameter("list", list + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/orderList",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 导游 需求指定
	public void demandTop(String session_id, int page, int list,
			RequestCallBack<String> callBack) {
		// Paged request with no filter field; page and list go through unchanged with no range
		// check.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("page", page + "");
			requestParams.addBodyParameter("list", list + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/top",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}
	
	//导游当前定单接口
	public void currentOrder(String session_id, String condition,
			int page, int list, RequestCallBack<String> callBack) {

		// Sends the same four fields as myPublishAndHistory, but to the Ciceroni order list path
		// instead of the Person one.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("condition", condition + "");
			requestParams.addBodyParameter("page", page + "");
			requestParams.addBodyParameter("list", list + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/orderList",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 抢定单
	public void grabOrder(String session_id, String demand_id,
			RequestCallBack<String> callBack) {

		// Identifies the order only by demand_id, sent as text; a null demand_id becomes "null".
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/rob",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 导游获取定单详情
	public void getOrderDetail(String session_id, String demand_id,
			RequestCallBack<String> callBack) {

		// Uses the Ciceroni path; payDetail sends the same two fields to the Person order detail
		// path.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/orderDetail",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 出行准备 //导游更新对定单
	public void updateOrder(String session_id, String demand_id, int is_ready,
			String guide_remarks, RequestCallBack<String> callBack) {

		// The full form of three methods sharing the updOrder path: it sends both is_ready and
		// guide_remarks. updateOrderRemarks and updateOrderReady each leave one of these two
		// fields out of the body.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");
			// is_ready is an int sent as decimal text, e.g. 1 becomes "1"; no check limits it to
			// particular values.
			requestParams.addBodyParameter("is_ready", is_ready + "");
			// A null guide_remarks is sent as the text "null", so a caller wanting empty remarks
			// has to pass "" instead.
			requestParams.addBodyParameter("guide_remarks", guide_remarks + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updOrder",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 导游更新定单 ，只改导游寄语
	public void updateOrderRemarks(String session_id, String demand_id,
			String guide_remarks, RequestCallBack<String> callBack) {

		// Same path as updateOrder but without is_ready, so is_ready is absent from the body, not
		// sent as zero.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");
			// Same null rule as in updateOrder: a null remark goes out as "null".
			requestParams.addBodyParameter("guide_remarks", guide_remarks + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updOrder",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}
	
	// 导游更新--接駕 -
	public void updateOrderReady(String session_id, String demand_id,int is_ready,
			RequestCallBack<String> callBack) {

		// Same path as updateOrder but without guide_remarks, so only the readiness value is sent.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");
			requestParams.addBodyParameter("is_ready", is_ready + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updOrder",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 取消定单

	public void cancelOrder(String session_id, String demand_id,
			RequestCallBack<String> callBack) {

		// Posts to the Person cancel path; cancelGuideOrder sends the same two fields to the
		// Ciceroni cancel path.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/cancelOrder",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 导游取消定单

	public void cancelGuideOrder(String session_id, String demand_id,
			RequestCallBack<String> callBack) {

		// Same body as cancelOrder, differing only in the path it posts to.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/cancelOrder",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 获取评价列表
	public void getCommentList(String session_id, int page, int list,
			RequestCallBack<String> callBack) {

		// Paged comment list keyed by session_id; page and list follow the same rules as scenic.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("page", page + "");
			requestParams.addBodyParameter("list", list + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/comments",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	/**************************************************** 游客订单 **************************************/

	// 订单详情
	public void payDetail(String session_id, String demand_id,
			RequestCallBack<String> callBack) {
		// Posts session_id and demand_id to the Person order detail path; the response text goes
		// to callBack unchanged.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/orderDetail",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 支付提交订单
	public void pay(String session_id, String demand_id, int is_ticket,
			String pay_mode, RequestCallBack<String> callBack) {

		// is_ticket is an int and becomes decimal text, e.g. 0 becomes "0". pay_mode is a String
		// sent with + "", so null becomes "null".
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");
			requestParams.addBodyParameter("is_ticket", is_ticket + "");
			requestParams.addBodyParameter("pay_mode", pay_mode + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/pay",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 历史订单详情
	public void historyOrderDetail(String session_id, String demand_id,
			RequestCallBack<String> callBack) {

		// Same two fields as payDetail, posted to a different Person path.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/demandDetail",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 评价提交
	public void addCom(String session_id, String demand_id, int score,
			String content, RequestCallBack<String> callBack) {

		// score is an int with no range check here, so any value, e.g. 7 sent as "7", reaches the
		// server. A null content becomes "null".
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");
			requestParams.addBodyParameter("score", score + "");
			requestParams.addBodyParameter("content", content + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/maluation",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 获取优惠卷数量

	public void getCoupon(String session_id, RequestCallBack<String> callBack) {
		// Needs only session_id; the count arrives inside the response string, which this class
		// does not parse.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/ticket",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// **************************************************首页
	// 搜索附近的向导 ， 不登陆也可以
	public void searchGuides(double longitude, double latitude, int num,
			RequestCallBack<String> callBack) {
		// Sends no session_id, so it can be called before any login. num is sent as decimal text,
		// and the coordinates follow the same double-to-text rules as upLoadLocation.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("longitude", longitude + "");
			requestParams.addBodyParameter("latitude", latitude + "");
			requestParams.addBodyParameter("num", num + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Index/search",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}
	
	// 上传位置
	public void updateLocation(String session_id, double longitude,
			double latitude, RequestCallBack<String> callBack) {
		// Same fields and path as upLoadLocation above, so the two produce identical requests.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("longitude", longitude + "");
			requestParams.addBodyParameter("latitude", latitude + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updPoint",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}
	
	// 历史定单的 删除

	public void cancelAndDelOrder(String session_id, String demand_id,
			RequestCallBack<String> callBack) {

		// Posts to the Person delOrder path with the same two fields as cancelOrder.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("demand_id", demand_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Person/delOrder",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	/********************************************* 我的-项目-导游向导的钱包模块 **********************/

	// 我的钱包总额
	public void myWallet(String session_id, RequestCallBack<String> callBack) {
		// Session-only request on the Ciceroni path; the total is read by the caller from the
		// response string.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/wallet",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 账户
	public void changeAccount(String session_id, String alipay_no,
			String alipay_name, RequestCallBack<String> callBack) {
		// Both account fields are sent with + "", so a null alipay_no or alipay_name is stored
		// remotely as "null" if the server accepts it.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("alipay_no", alipay_no + "");
			requestParams.addBodyParameter("alipay_name", alipay_name + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/updAlipayNo",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 显示账户信息
	public void alipayAccountInfo(String session_id, RequestCallBack<String> callBack) {
		// Session-only request that reads back the account details saved by changeAccount.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/alipayDetail",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 申请提现金
	public void applyCash(String session_id, int money,
			RequestCallBack<String> callBack) {
		// money is an int, so only whole amounts can be requested, e.g. 150 is sent as "150". No
		// lower or upper bound is checked here.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("money", money + "");
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/cash",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 提现记录
	public void applyRecord(String session_id, int page, int list,
			RequestCallBack<String> callBack) {
		// Paged history of cash requests, using the same page/list text conversion as scenic.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("page", page + "");
			requestParams.addBodyParameter("list", list + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/cashRecord",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

	// 收益明细
	public void incomeDetail(String session_id, int page, int list,
			RequestCallBack<String> callBack) {
		// Same paging fields as applyRecord, sent to the income path; the request differs from
		// applyRecord only in that path.
		if (NetUtil.checkNetwork(UIUtils.getContext())) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("session_id", session_id + "");
			requestParams.addBodyParameter("page", page + "");
			requestParams.addBodyParameter("list", list + "");
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Ciceroni/income",
					requestParams, callBack);
		} else {
			UIUtils.showToastSafe("没有网络");
		}

	}

	// 推广二维码
	public void qrCode(String platform, String project,
			RequestCallBack<String> callBack) {

		// Like searchGuides, this request carries no session_id. It identifies the client by
		// platform and project, which are sent as text, with null becoming "null".
		if (NetUtil.checkNetwork(UIUtils.getContext())) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();

			requestParams.addBodyParameter("platform", platform + "");
			requestParams.addBodyParameter("project", project + "");

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://203.0.113.10/guide/index.php/Mobile/Index/qrcode",
					requestParams, callBack);

		} else {
			UIUtils.showToastSafe("没有网络");
		}
	}

}
