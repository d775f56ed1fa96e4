/*
 * Turns a receipt bean into a WeChat SDK PayReq and sends it, creating and registering the SDK
 * handle on every call before the request goes out.
 */
package com.elnetec.chaoshengbo.activity.pay.wechat;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatPay {

    public static String app_id = "YOUR_WECHAT_APP_ID";
    private static String partnerid = "YOUR_PARTNER_ID";
    private String sign_token = "YOUR_SIGN_TOKEN";
    public String getOrderInfoUrl = "https://api.zwxpay.com/pay/unifiedorder";
    /**
     * Replaced on each getPayReq call, so it holds the handle created by the most recent payment.
     */
    public static IWXAPI api;


    public static void getPayReq(Context mContext, Unifypay.Data.Receipt bean) {
        // The SDK handle is created and registered with the app id carried by the bean, not with
        // the app_id field, so the id comes from the server's receipt.
        api = WXAPIFactory.createWXAPI(mContext, bean.getAppId());
        api.registerApp(bean.getAppId());
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        // Fixed package value; unlike every other field of the request it is not taken from the
        // receipt bean.
        req.packageValue = "Sign=WXPay";
        req.sign = bean.getSign();
        Log.i("PayReq", "appId:" + bean.getAppId());
        Log.i("PayReq", "partnerId:" + bean.getPartnerId());
        Log.i("PayReq", "prepayId:" + bean.getPrepayId());
        Log.i("PayReq", "nonceStr:" + bean.getNonceStr());
        Log.i("PayReq", "timeStamp:" + bean.getTimeStamp());
        Log.i("PayReq", "packageValue:" + req.packageValue);
        Log.i("PayReq", "sign:" + bean.getSign());
        // The payment outcome is not returned by this call; this method only hands the request to
        // the WeChat client.
        api.sendReq(req);
    }
}
