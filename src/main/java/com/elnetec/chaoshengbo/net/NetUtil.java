/*
 * Thin client for the app's server API. Each public request method builds a flat list of key/value
 * pairs and hands it to the private post helper, which turns the non-null values into form fields
 * and sends them through one shared AsyncHttpClient to YBXC_URL plus a path. Nothing is parsed
 * here; every response goes straight to the caller's handler. currentUid reads the logged-in user
 * from the application object, and every payment call sends the process-wide SESSION together with
 * the caller's sendData. A few methods send nothing: two only build page addresses, and dialogWarn
 * only shows a dialog.
 */
package com.elnetec.chaoshengbo.net;

import android.content.Context;

import com.lottery.sdk.http.AsyncHttpClient;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.sdk.http.RequestParams;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.activity.LoginActivity;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.NetConstants;

import java.util.UUID;

/**
 * 服务器接口：每个方法把参数以表单 POST 到 YBXC_URL + 各自的路径，应答交给调用者的 handler。
 */
public class NetUtil {

	/** 服务器地址（不带结尾的 /）：系统属性 chaoshengbo.server，未设时取 NetConstants。 */
	public static String YBXC_URL = System.getProperty("chaoshengbo.server",
			NetConstants.RELEASE_SERVER ? NetConstants.TRAVEL_SERVER_NAME : NetConstants.TRAVEL_TEST_SERVER_NAME)
			.replaceAll("/+$", "");

	/**
	 * A single client is shared by every request this class sends; it is private, so all traffic
	 * goes through post.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** 本进程的会话号：取秘钥时发给服务器，之后的加密数据(sendData)带上它，服务器据此找到这把秘钥。 */
	private static final String SESSION = UUID.randomUUID().toString();

	/** 提示冻结用户（应答码 10101）。 */
	public static void dialogWarn(Context context) {
		// Sends no request; it only delegates to LoginActivity.dialogWarn with the given context.
		LoginActivity.dialogWarn(context);
	}

	/** path 以 / 开头时接在 YBXC_URL 后；kv 为键值对，值为 null 的不发。 */
	private static void post(String path, AsyncHttpResponseHandler handler, Object... kv) {
		// A fresh params object is built per call, so fields from one request never leak into the
		// next even though the client is shared.
		RequestParams params = new RequestParams();
		// Walks kv two at a time as key, then value. The i + 1 bound drops a trailing key that has
		// no value: for kv = ("a", 1, "b"), only a=1 is added.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			// A null value leaves its key out of the form entirely rather than sending an empty
			// string, so callers can pass optional arguments as null.
			if (kv[i + 1] != null) {
				// Keys must be Strings, or the cast throws ClassCastException. Values go through
				// String.valueOf, so the int 3 becomes "3" and any object is sent as its toString
				// text.
				params.put((String) kv[i], String.valueOf(kv[i + 1]));
			}
		}
		// A path starting with / is appended to YBXC_URL as read at this moment, so reassigning
		// that public field redirects later requests. Its initializer strips trailing slashes, so
		// "host/" plus "/app/getKC" gives "host/app/getKC". Any other path, such as an absolute
		// address, is posted as given.
		client.post(path.startsWith("/") ? YBXC_URL + path : path, params, handler);
	}

	private static String currentUid() {
		// Falls back to "0" while no user is logged in. If a user object exists but its id is
		// null, post drops user_id instead of sending "0".
		return LotteryApp.getInst().mUserModel.getUser() == null ? "0"
				: LotteryApp.getInst().mUserModel.getUser().getUser_id();
	}

	// ---------- 启动、版本、设置 ----------

	public static void getKeyValue(AsyncHttpResponseHandler handler) {
		// Sends only the session. SESSION is generated once per class load, so the value sent here
		// matches the one the pay calls send only within the same process.
		post("/pay/getKey", handler, "session", SESSION);
	}

	/** url 为空时用启动页的版本检查地址，否则用给定地址（见 getUrl）。 */
	public static void getVersion(String url, Context context, AsyncHttpResponseHandler handler) {
		// A null or empty url selects the default relative path. A value from getUrl is absolute,
		// so post sends it unprefixed. device_type is always the fixed string "2", and
		// version_code comes from CommonUtils.getPackageVersionCode.
		post(url == null || url.isEmpty() ? "/app/getVersion" : url, handler,
				"version_code", CommonUtils.getPackageVersionCode(context), "device_type", "2");
	}

	/** 设置页“检查更新”的地址。 */
	public static String getUrl(Context context) {
		// Builds the address from the current YBXC_URL and sends nothing. getVersion posts it
		// unprefixed because it does not start with /.
		return YBXC_URL + "/app/checkVersion";
	}

	/** 常见问题网页地址。 */
	public static String getRequestion() {
		// Like getUrl, this only returns an address built from YBXC_URL and sends no request.
		return YBXC_URL + "/app/question";
	}

	public static void getAdvertisement(int type, String userId, int count, AsyncHttpResponseHandler handler) {
		// type and count are ints, so they are always sent; a null userId simply omits user_id.
		post("/app/getAdvertisement", handler, "type", type, "user_id", userId, "count", count);
	}

	/** 广告点击统计。 */
	public static void advertismentStatistics(String id, AsyncHttpResponseHandler handler) {
		post("/app/adCounter", handler, "id", id);
	}

	public static void getCSJD(AsyncHttpResponseHandler handler) {
		// Unlike most methods here, the user id is not a parameter but is read through currentUid,
		// so a logged-out call sends user_id=0.
		post("/app/getCSJD", handler, "user_id", currentUid());
	}

	public static void getKC(AsyncHttpResponseHandler handler) {
		// Same user id rule as getCSJD: "0" when nobody is logged in.
		post("/app/getKC", handler, "user_id", currentUid());
	}

	public static void getWatermarkSetting(String type, AsyncHttpResponseHandler handler) {
		// A null type leaves the form empty, since post drops null values.
		post("/app/getWatermark", handler, "type", type);
	}

	// ---------- 用户 ----------

	public static void getLiveOneselfInfor(String userId, AsyncHttpResponseHandler handler) {
		post("/user/getUserInfo", handler, "user_id", userId);
	}

	public static void getLiveOtherInfor(String userId, String toUserId, AsyncHttpResponseHandler handler) {
		post("/user/getOtherInfo", handler, "user_id", userId, "to_user_id", toUserId);
	}

	public static void uploadPersonalInfo(String userId, String nickName, String base64img, String suffix,
			String address, String introduction, String sex, AsyncHttpResponseHandler handler) {
		// Any argument left null is omitted from the form, so a caller can pass null for fields it
		// does not want to send. base64img travels as plain text, with suffix as a separate field.
		post("/user/editInfo", handler, "user_id", userId, "nickname", nickName, "img", base64img,
				"suffix", suffix, "address", address, "introduction", introduction, "sex", sex);
	}

	public static void getVerificationNumber(String userId, String phone, int type, AsyncHttpResponseHandler handler) {
		// type is an int and is always sent, even when it is 0.
		post("/user/sendCode", handler, "user_id", userId, "phone", phone, "type", type);
	}

	public static void VerificationTheNumber(String userId, String phone, String code, int options,
			AsyncHttpResponseHandler handler) {
		// options is an int and is always sent, including 0.
		post("/user/bindPhone", handler, "user_id", userId, "phone", phone, "code", code, "options", options);
	}

	public static void liveAttention(String userId, String toUserId, String action, AsyncHttpResponseHandler handler) {
		// Two follow calls hit different paths: this one sends to_user_id and action, while
		// getFollow below sends anchor_id and op.
		post("/user/follow", handler, "user_id", userId, "to_user_id", toUserId, "action", action);
	}

	public static void getFollow(String userId, String anchorId, String op, AsyncHttpResponseHandler handler) {
		post("/anchor/follow", handler, "user_id", userId, "anchor_id", anchorId, "op", op);
	}

	public static void getFollowList(String userId, int page, AsyncHttpResponseHandler handler) {
		// page is sent as decimal text, so 1 becomes "1"; the other paged methods here do the
		// same.
		post("/user/getFollowList", handler, "user_id", userId, "page", page);
	}

	public static void reportUser(String userId, String toUserId, String type, AsyncHttpResponseHandler handler) {
		post("/user/report", handler, "user_id", userId, "to_user_id", toUserId, "type", type);
	}

	public static void getFeedBack(String userId, String content, String contact, String version, String type,
			AsyncHttpResponseHandler handler) {
		// version is a String supplied by the caller, not read through CommonUtils as getVersion
		// does.
		post("/user/feedback", handler, "user_id", userId, "content", content, "contact", contact,
				"version", version, "type", type);
	}

	public static void getSearchData(String keyword, int page, AsyncHttpResponseHandler handler) {
		// A null keyword leaves only page in the form.
		post("/user/search", handler, "keyword", keyword, "page", page);
	}

	public static void geCalorieData(String userId, AsyncHttpResponseHandler handler) {
		post("/user/getCalorie", handler, "user_id", userId);
	}

	public static void getNewsItem(String userId, int type, int page, int deleteTime, AsyncHttpResponseHandler handler) {
		// All three ints are always sent, so a deleteTime of 0 still goes out as "0".
		post("/msg/getList", handler, "user_id", userId, "type", type, "page", page, "delete_time", deleteTime);
	}

	public static void getUserNews(String userId, String mgType, String type, AsyncHttpResponseHandler handler) {
		post("/msg/read", handler, "user_id", userId, "mg_type", mgType, "type", type);
	}

	// ---------- 首页、资讯 ----------

	public static void getBanner(String userId, int type, AsyncHttpResponseHandler handler) {
		post("/live/getBanner", handler, "user_id", userId, "type", type);
	}

	public static void getHomePage(String userId, int page, int size, String keyword, AsyncHttpResponseHandler handler) {
		// keyword is the only field that can be dropped; page and size are ints and always
		// present.
		post("/home/getHomePage", handler, "user_id", userId, "page", page, "size", size, "keyword", keyword);
	}

	public static void doInformationCounter(String userId, String infoId, AsyncHttpResponseHandler handler) {
		post("/home/infoCounter", handler, "user_id", userId, "info_id", infoId);
	}

	public static void doHeadloopCounter(String userId, String id, AsyncHttpResponseHandler handler) {
		post("/home/headloopCounter", handler, "user_id", userId, "id", id);
	}

	public static void getHomeInfoList(String userId, int page, int size, AsyncHttpResponseHandler handler) {
		post("/info/getList", handler, "user_id", userId, "page", page, "size", size);
	}

	public static void getHomeInfocontent(String userId, String infoId, int page, int size,
			AsyncHttpResponseHandler handler) {
		post("/info/getComments", handler, "user_id", userId, "info_id", infoId, "page", page, "size", size);
	}

	public static void HomeInfolike(String userId, String infoId, AsyncHttpResponseHandler handler) {
		post("/info/like", handler, "user_id", userId, "info_id", infoId);
	}

	public static void HomeInfocomment(String userId, String infoId, String content, AsyncHttpResponseHandler handler) {
		post("/info/comment", handler, "user_id", userId, "info_id", infoId, "content", content);
	}

	// ---------- 直播、回放 ----------

	public static void getAllLiveList(String userId, int page, AsyncHttpResponseHandler handler) {
		// The three live list variants differ only by path, plus an extra size field for
		// getLiveListnew.
		post("/live/getAllLiveList", handler, "user_id", userId, "page", page);
	}

	public static void getLiveListnew(String userId, int page, int size, AsyncHttpResponseHandler handler) {
		post("/live/getLiveListNew", handler, "user_id", userId, "page", page, "size", size);
	}

	public static void getLiveList(String userId, int page, AsyncHttpResponseHandler handler) {
		post("/live/getLiveList", handler, "user_id", userId, "page", page);
	}

	public static void getFollowLiveList(String userId, int page, AsyncHttpResponseHandler handler) {
		post("/live/getFollowLiveList", handler, "user_id", userId, "page", page);
	}

	public static void getLiveRecommend(String userId, AsyncHttpResponseHandler handler) {
		post("/live/getRecommend", handler, "user_id", userId);
	}

	public static void getMatchAdd(String userId, String liveId, AsyncHttpResponseHandler handler) {
		post("/live/addWatch", handler, "user_id", userId, "live_id", liveId);
	}

	public static void getPlayBack(String userId, String liveId, AsyncHttpResponseHandler handler) {
		post("/live/getPlayBack", handler, "user_id", userId, "live_id", liveId);
	}

	public static void liveBacklike(String userId, String liveId, AsyncHttpResponseHandler handler) {
		post("/live/playbackLike", handler, "user_id", userId, "live_id", liveId);
	}

	public static void getUserInfoPlayBack(String userId, String anchorId, int page, AsyncHttpResponseHandler handler) {
		post("/anchor/getPlayBack", handler, "user_id", userId, "anchor_id", anchorId, "page", page);
	}

	public static void getLiveRoomShareInfo(String anchorId, String liveId, AsyncHttpResponseHandler handler) {
		// The only call in the live section that sends no user_id.
		post("/live/getShareInfo", handler, "anchor_id", anchorId, "live_id", liveId);
	}

	public static void postShare(String userId, String roomId, AsyncHttpResponseHandler handler) {
		// Sends room_id where most live calls send live_id.
		post("/live/share", handler, "user_id", userId, "room_id", roomId);
	}

	public static void getUserSilenced(String userId, String toUserId, String liveId, AsyncHttpResponseHandler handler) {
		post("/live/getSilenced", handler, "user_id", userId, "to_user_id", toUserId, "live_id", liveId);
	}

	public static void muto(String userId, String toUserId, String roomId, String flag, AsyncHttpResponseHandler handler) {
		// flag is passed as given; a null flag drops the field from the form.
		post("/live/silence", handler, "user_id", userId, "to_user_id", toUserId, "room_id", roomId, "flag", flag);
	}

	public static void getTotalcalorie(String userId, String roomId, AsyncHttpResponseHandler handler) {
		post("/live/getTotalCalorie", handler, "user_id", userId, "room_id", roomId);
	}

	/** id：房间号或主播号（两处调用各传其一）。 */
	public static void getAnchorenergyrank(String userId, String id, AsyncHttpResponseHandler handler) {
		post("/live/getEnergyRank", handler, "user_id", userId, "id", id);
	}

	public static void getLivePrepareInfo(String userId, String roomTitle, int isPoint, String base64img,
			String suffix, AsyncHttpResponseHandler handler) {
		// isPoint is an int and is always sent; img and suffix can be null to leave both out of
		// the form.
		post("/live/prepare", handler, "user_id", userId, "room_title", roomTitle, "is_point", isPoint,
				"img", base64img, "suffix", suffix);
	}

	/** 直播间信息（StartLiveInforBean：拉流地址、聊天地址、在线人数）。 */
	public static void getLiveInfor(String userId, String liveId, AsyncHttpResponseHandler handler) {
		post("/live/getLiveInfo", handler, "user_id", userId, "live_id", liveId);
	}

	/** 主播结束直播。 */
	public static void liveEnd(String userId, String liveId, AsyncHttpResponseHandler handler) {
		post("/live/end", handler, "user_id", userId, "live_id", liveId);
	}

	/** 礼物列表（GiftInforBean）。 */
	public static void getGiftList(String userId, AsyncHttpResponseHandler handler) {
		post("/gift/getList", handler, "user_id", userId);
	}

	/** 送礼物，扣送礼人的能量。 */
	public static void sendGift(String userId, String toUserId, String liveId, String giftId, AsyncHttpResponseHandler handler) {
		post("/gift/send", handler, "user_id", userId, "to_user_id", toUserId, "live_id", liveId, "gift_id", giftId);
	}

	// ---------- 赛事、话题 ----------

	public static void getMatchType(String userId, AsyncHttpResponseHandler handler) {
		post("/match/getMatchType", handler, "user_id", userId);
	}

	public static void getMatchlLiveList(String userId, int page, String label, AsyncHttpResponseHandler handler) {
		// label is a String here, while getMatchLabelLive takes an int label_id.
		post("/match/getMatchLiveList", handler, "user_id", userId, "page", page, "label", label);
	}

	public static void getMatchLabelLive(String userId, int page, int size, int labelId, AsyncHttpResponseHandler handler) {
		post("/match/getLabelLive", handler, "user_id", userId, "page", page, "size", size, "label_id", labelId);
	}

	public static void getMatchLable(String userId, int page, int size, AsyncHttpResponseHandler handler) {
		post("/match/getLabels", handler, "user_id", userId, "page", page, "size", size);
	}

	public static void getMatchList(String userId, int page, int pullDown, AsyncHttpResponseHandler handler) {
		// pullDown is an int and is always sent.
		post("/match/getMatchList", handler, "user_id", userId, "page", page, "pull_down", pullDown);
	}

	public static void getBook(String userId, String liveId, String op, AsyncHttpResponseHandler handler) {
		post("/match/book", handler, "user_id", userId, "live_id", liveId, "op", op);
	}

	public static void getTopicList(String userId, int page, AsyncHttpResponseHandler handler) {
		post("/topic/getList", handler, "user_id", userId, "page", page);
	}

	public static void getTopicItem(String fid, String userId, int page, AsyncHttpResponseHandler handler) {
		post("/topic/getItems", handler, "fid", fid, "user_id", userId, "page", page);
	}

	public static void getTopicFollow(String userId, String fid, String op, AsyncHttpResponseHandler handler) {
		post("/topic/follow", handler, "user_id", userId, "fid", fid, "op", op);
	}

	public static void getAddTopicViews(String userId, String fid, AsyncHttpResponseHandler handler) {
		post("/topic/addViews", handler, "user_id", userId, "fid", fid);
	}

	// ---------- 充值、兑换、提现（sendData 为 DES3 加密文本） ----------

	public static void isPay(String sendData, AsyncHttpResponseHandler handler) {
		// sendData is forwarded unchanged, since this class does no encryption. Every pay call
		// pairs it with SESSION.
		post("/pay/isPay", handler, "session", SESSION, "sendData", sendData);
	}

	public static void isPayV2(String sendData, AsyncHttpResponseHandler handler) {
		post("/pay/isPayV2", handler, "session", SESSION, "sendData", sendData);
	}

	public static void getPay(String sendData, AsyncHttpResponseHandler handler) {
		post("/pay/getPay", handler, "session", SESSION, "sendData", sendData);
	}

	public static void afterPay(String sendData, AsyncHttpResponseHandler handler) {
		post("/pay/afterPay", handler, "session", SESSION, "sendData", sendData);
	}

	public static void getExchange1(String sendData, AsyncHttpResponseHandler handler) {
		// Exchange and withdraw use the same session-plus-sendData form as isPay.
		post("/pay/exchange", handler, "session", SESSION, "sendData", sendData);
	}

	public static void getPostal1(String sendData, AsyncHttpResponseHandler handler) {
		post("/pay/withdraw", handler, "session", SESSION, "sendData", sendData);
	}

	public static void getPayData(AsyncHttpResponseHandler handler) {
		// No kv pairs are given, so post sends an empty form to this path.
		post("/pay/getPayList", handler);
	}

	public static void getExchangeData(AsyncHttpResponseHandler handler) {
		// Empty form, as in getPayData.
		post("/pay/getExchangeList", handler);
	}

	public static void getPayRecord(String userId, int page, AsyncHttpResponseHandler handler) {
		// There are two record listings: /pay/getRecord here and /bill/pay below, each paged by an
		// int page.
		post("/pay/getRecord", handler, "user_id", userId, "page", page);
	}

	public static void getPayRecordList(String userId, int page, AsyncHttpResponseHandler handler) {
		post("/bill/pay", handler, "user_id", userId, "page", page);
	}

	public static void getExchangeRecordList(String userId, int page, AsyncHttpResponseHandler handler) {
		post("/bill/exchange", handler, "user_id", userId, "page", page);
	}

	public static void getWithdrawalRecordList(String userId, int page, AsyncHttpResponseHandler handler) {
		post("/bill/withdraw", handler, "user_id", userId, "page", page);
	}

	public static void setGiftRecordList(String userId, int page, AsyncHttpResponseHandler handler) {
		// Posts user_id and page to /bill/gift like the other bill listings; nothing is stored
		// locally.
		post("/bill/gift", handler, "user_id", userId, "page", page);
	}
}
