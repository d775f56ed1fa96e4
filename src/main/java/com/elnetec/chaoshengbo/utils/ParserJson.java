/*
 * Turns API response JSON into bean objects through one shared Gson instance, which maps JSON keys
 * onto fields of the same name by reflection. Every public parser goes through parse, so each
 * returns null on malformed input or a type mismatch instead of throwing. Callers must null-check
 * the result before reading fields.
 */
package com.elnetec.chaoshengbo.utils;

import com.elnetec.chaoshengbo.activity.BillActivity;
import com.elnetec.chaoshengbo.activity.pay.wechat.Unifypay;
import com.elnetec.chaoshengbo.activity.pay.wechat.Unifypay_yinlian;
import com.elnetec.chaoshengbo.entity.AnchorResultBean;
import com.elnetec.chaoshengbo.entity.BannerBean;
import com.elnetec.chaoshengbo.entity.MatchTypeModel;
import com.elnetec.chaoshengbo.entity.MyFollowBean;
import com.elnetec.chaoshengbo.entity.MyFollowResultBean;
import com.elnetec.chaoshengbo.entity.PayBean;
import com.elnetec.chaoshengbo.entity.TopicBean;
import com.elnetec.chaoshengbo.entity.TopicFollowResultBean;
import com.elnetec.chaoshengbo.entity.TopicItemResultBean;
import com.elnetec.chaoshengbo.model.HomePageResult;
import com.elnetec.chaoshengbo.model.ListAdvertismentBean;
import com.elnetec.chaoshengbo.model.LiveLabelPageResultModel;
import com.elnetec.chaoshengbo.model.LiveLabelPageResultModel1;
import com.elnetec.chaoshengbo.model.LiveListModel;
import com.elnetec.chaoshengbo.model.LiveRecommendResultModel;
import com.elnetec.chaoshengbo.model.LiveResultModel;
import com.elnetec.chaoshengbo.model.RecomLiveBean;
import com.elnetec.chaoshengbo.model.ResultModel;
import com.elnetec.chaoshengbo.model.UserInfoBean;
import com.elnetec.chaoshengbo.model.VersionModel;
import com.google.gson.Gson;

/**
 * 接口返回的 JSON 解析成对应的 bean（按字段名映射）；解析失败返回 null。
 */
public class ParserJson {
	private static final String TAG = "ParserJson";
	/**
	 * Gson instances are thread-safe, so one static instance serves all the parsers.
	 */
	private static final Gson gson = new Gson();

	/**
	 * fromJson also returns null for null or empty input without throwing, so a null from here
	 * does not always come with a log entry.
	 */
	private static <T> T parse(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			// The target class name in the log shows which parser failed.
			klog.e(TAG, clazz.getSimpleName() + " 解析失败: " + e);
			return null;
		}
	}

	// 启动页广告
	public static ListAdvertismentBean getAdvertisement(String json) {
		// Fields are filled by name, so a bean field whose name differs from the JSON key is left
		// unset.
		return parse(json, ListAdvertismentBean.class);
	}

	// 修改个人信息/登录后的用户信息
	public static ResultModel editPersonalInfo(String json) {
		return parse(json, ResultModel.class);
	}

	// 版本信息
	public static VersionModel ResultModelParser(String json) {
		// Despite its name, this returns a VersionModel; editPersonalInfo is the one that yields a
		// ResultModel.
		return parse(json, VersionModel.class);
	}

	// 首页数据
	public static HomePageResult getHomeDataResult(String json) {
		return parse(json, HomePageResult.class);
	}

	// 轮播图
	public static BannerBean LiveBannerBean(String json) {
		return parse(json, BannerBean.class);
	}

	// 直播列表
	public static LiveResultModel liveResultModelParser(String json) {
		return parse(json, LiveResultModel.class);
	}

	// 直播推荐页
	public static LiveRecommendResultModel liveRecommendResultModelParser(String json) {
		return parse(json, LiveRecommendResultModel.class);
	}

	// 推荐主播列表
	public static RecomLiveBean RecomLiveListParser(String json) {
		return parse(json, RecomLiveBean.class);
	}

	/**
	 * Keys missing from the JSON leave the matching LiveListModel fields unset, and unknown keys
	 * are skipped.
	 */
	public static LiveListModel getHotShowParser(String json) {
		return parse(json, LiveListModel.class);
	}

	public static LiveLabelPageResultModel LiveLabelPageResultModelParser(String json) {
		return parse(json, LiveLabelPageResultModel.class);
	}

	public static LiveLabelPageResultModel1 LiveLabelPageResultModel1Parser(String json) {
		return parse(json, LiveLabelPageResultModel1.class);
	}

	// 赛事分类
	public static MatchTypeModel MatchTypeModelParser(String json) {
		return parse(json, MatchTypeModel.class);
	}

	// 主播信息及视频
	public static AnchorResultBean getAnchorResultParser(String json) {
		return parse(json, AnchorResultBean.class);
	}

	// 我的关注
	public static MyFollowBean MyFollowParser(String json) {
		return parse(json, MyFollowBean.class);
	}

	public static MyFollowResultBean MyFollowResultParser(String json) {
		return parse(json, MyFollowResultBean.class);
	}

	// 搜索用户
	public static UserInfoBean UserInfoParser(String json) {
		return parse(json, UserInfoBean.class);
	}

	// 专题列表
	public static TopicListResult TopicListParser(String json) {
		// Returns the wrapper; check it for null before calling getData for the topic.
		return parse(json, TopicListResult.class);
	}

	/**
	 * Only the top-level "data" key is mapped; Gson skips any other keys in the response.
	 */
	public static class TopicListResult {
		public TopicBean data;

		public TopicBean getData() {
			return data;
		}
	}

	// 专题
	public static TopicItemResultBean TopicItemParser(String json) {
		return parse(json, TopicItemResultBean.class);
	}

	public static TopicFollowResultBean TopicFollowParser(String json) {
		return parse(json, TopicFollowResultBean.class);
	}

	// 充值套餐、充值/兑换记录
	public static PayBean PayParser(String json) {
		return parse(json, PayBean.class);
	}

	// 账单：充值、提现、兑换记录
	public static BillActivity.ResultRecordModel resultRecordModelParser(String json) {
		// Both bill parsers target classes nested in BillActivity.
		return parse(json, BillActivity.ResultRecordModel.class);
	}

	// 账单：礼物记录
	public static BillActivity.ResultGiftRecordModel resultGiftRecordModel(String json) {
		return parse(json, BillActivity.ResultGiftRecordModel.class);
	}

	// 微信下单结果
	public static Unifypay resultWeiXinPayBean(String json) {
		return parse(json, Unifypay.class);
	}

	// 银联下单结果
	public static Unifypay_yinlian resultYinLianPayBean(String json) {
		return parse(json, Unifypay_yinlian.class);
	}
}
