/*
 * Runs the app's recharge flow against the server. It fetches a key and iv into DES3, builds JSON
 * order strings from the logged-in user and static order state, encodes them with DES3, and posts
 * them through NetUtil. Server replies arrive in asynchronous handlers that store code_num and
 * order_num in static fields, then start a UnionPay or WeChat payment or open PayDemoActivity.
 * Those static fields are read again by getParam, so getPay only sends a filled order after isPay
 * or weixinPay has succeeded. Results reach the UI through static fields of PayActivity and
 * through toasts.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.unionpay.UPPayAssistEx;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.activity.pay.ConfirmPayActivity;
import com.elnetec.chaoshengbo.activity.pay.PayActivity;
import com.elnetec.chaoshengbo.activity.pay.PayDemoActivity;
import com.elnetec.chaoshengbo.activity.pay.wechat.Unifypay;
import com.elnetec.chaoshengbo.activity.pay.wechat.Unifypay_yinlian;
import com.elnetec.chaoshengbo.activity.pay.wechat.WechatPay;
import com.elnetec.chaoshengbo.model.ResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;

import it.sauronsoftware.base64.Base64;

import org.apache.http.Header;
import org.json.JSONObject;

public class PayRequest {
	/**
	 * Last encoded string, shared by getEncryptText and getParam; each call overwrites it.
	 */
	private static String encryptText;
	public static Unifypay weixinBean;
	public static Unifypay_yinlian yinlianBean;
	/**
	 * order_num and code_num are written on a "10000" reply by isPay or weixinPay and read back
	 * when building the after-payment order.
	 */
	public static String order_num;
	public static String out_trade_no;
	public static String code_num;
	public static Boolean isPay=false;

	// 获取秘钥
	public static void getKeyValue() {
		// The handler fills DES3.secretKey and DES3.iv only once the response arrives; a failure
		// leaves them unchanged.
		NetUtil.getKeyValue(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseSting = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(responseSting);
					String json = jsonObject.getString("data");
					// The data field is not plain JSON; getJson unwraps it before key and iv are
					// read.
					JSONObject jsonObject1 = new JSONObject(getJson(json));
					DES3.secretKey = jsonObject1.getString("key");
					DES3.iv = jsonObject1.getString("iv");
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	private static String getJson(String data) {
		String decoded = Base64.decode(data);
		// Drops 8 characters from the start and 16 from the end of the first decoding, then
		// decodes the rest again; a first decoding shorter than 24 characters throws
		// StringIndexOutOfBoundsException, which the caller's catch absorbs.
		String trimmed = decoded.substring(8, decoded.length() - 16);
		String result = Base64.decode(trimmed);
		return result;
	}
	// 判断是否可充值
	public static void isPay(final ConfirmPayActivity context, final String energy,
			final String price,final String encryptText) {
		
		NetUtil.isPay(encryptText, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseSting = new String(responseBody, "UTF-8");
					klog.d("lqb", "isPay__________responseSting"
							+ responseSting.toString());
					JSONObject jsonObject = new JSONObject(responseSting);
					String status = jsonObject.getString("code");
					klog.d("lqb", "isPay__________status" + status);

					// Code "10000" marks success; only then is the data object read and the
					// confirm screen replaced by PayDemoActivity.
					if (status.equals("10000")) {
						
						JSONObject json = jsonObject.getJSONObject("data");
						code_num = json.getString("code_num");
						order_num = json.getString("order_num");
						Intent intent = new Intent(context,
								PayDemoActivity.class);
						intent.putExtra("price", price);
						intent.putExtra("energy", energy);
						context.startActivity(intent);
						context.finish();
					} else {
						// On any other code the server message is stored for PayActivity to show,
						// and the current screen stays open.
						PayActivity.msg = jsonObject.getString("msg");
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				PayActivity.isShow=false;
			}
		});
	}
	public static void weixinPay(final ConfirmPayActivity context,String EntryText,final int flag){
		
		NetUtil.isPayV2(EntryText, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String responseSting = new String(responseBody, "UTF-8");
					Log.e("url-->银联是否可充值结果","onSuccess---"+responseSting);
					// flag selects the channel: 0 for UnionPay, 1 for WeChat; any other value
					// parses nothing.
					switch (flag) {
					case 0:
						PayRequest.yinlianBean=ParserJson.resultYinLianPayBean(responseSting);
						if(PayRequest.yinlianBean.getCode().equals("10000")){
							PayRequest.code_num=PayRequest.yinlianBean.getData().getCode_num();
							PayRequest.order_num=PayRequest.yinlianBean.getData().getOrder_num();
							PayActivity.isShow=true;
							String mMode = "00";
						    // The receipt from the server is handed to the UnionPay SDK with mode
						    // "00"; only the return code is logged here.
						    int ret = UPPayAssistEx.startPay(context, null, null,PayRequest.yinlianBean.getData().getReceipt(), mMode);
						    Log.e("银联支付的时候返回值", "===="+ret);
						  
						}else{
							PayActivity.msg=PayRequest.yinlianBean.getMessage();
							PayActivity.isShow=false;
						}
					break;
					case 1:
						//微信支付
						PayRequest.weixinBean= ParserJson.resultWeiXinPayBean(responseSting);
						if(PayRequest.weixinBean.getCode().equals("10000")){
							PayRequest.code_num=PayRequest.weixinBean.getData().getCode_num();
							PayRequest.order_num=PayRequest.weixinBean.getData().getOrder_num();
							Log.e("url-->银联支付的时候返回值"+flag, "===="+PayRequest.weixinBean.getData().getReceipt());
							WechatPay.getPayReq(context,PayRequest.weixinBean.getData().getReceipt());
							// The confirm screen closes right after the WeChat request is sent; on
							// a non-"10000" code it stays open with the message stored.
							context.finish();
						}else{
							PayActivity.msg=PayRequest.weixinBean.getMessage();
						}
						break;
					default:
						break;
					}
				}catch (Exception e) {
					e.printStackTrace();
					// Any parse or null error, such as a reply without data, ends here with a
					// toast instead of a crash.
					Toast.makeText(context, "支付失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("onFailure", "---");
			}
		});
	}
	/**
	 * 
	 * @param codeFlag
	 *            true 充值 false 充值后调用
	 * @param payType
	 * @param id
	 * @param code_num
	 * @param order_num
	 * @return 加密后的数据
	 */

	public static String getEncryptText(boolean codeFlag, String payType,
			int id, String code_num, String order_num) {
		// getKeyValue only starts a request, so this call still encodes with the current key and
		// iv; the fetched values apply to later calls.
		if (DES3.secretKey.equals("") || DES3.iv.equals("")) {
			getKeyValue();
		}

		String plainText;
		// true builds a new order from payType and id; false builds the after-payment record from
		// the given code and order numbers, ignoring payType and id.
		if (codeFlag) {
			plainText = getOrderInfo(payType, id);
		} else {
			plainText = getAfterPayInfo(code_num, order_num);
		}
		try {
			// If encoding throws, the previous value of encryptText is returned.
			encryptText = DES3.encode(plainText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptText;
	}

	public static String getAfterPayInfo(String code_num, String order_num) {
		String orderInfo;
		orderInfo = "{\"user_id\":\""
				+ LotteryApp.getInst().mUserModel.getUser().getUser_id() + "\"";
		orderInfo += ",\"code_num\":\"" + code_num + "\"";
		orderInfo += ",\"order_num\":\"" + order_num + "\"";
		// The receipt is sent as an empty string in this record.
		orderInfo += ",\"receipt\":\"\"}";
		return orderInfo;
	}

	// 充值
	public static String getOrderInfo(String money) {
		String orderInfo;
		orderInfo = "{\"user_id\":\""
				+ LotteryApp.getInst().mUserModel.getUser().getUser_id() + "\"";
		// device_type, pay_type and pay_detail_type are fixed, so only the user and money vary.
		orderInfo += ",\"device_type\":\"2\"";
		orderInfo += ",\"pay_type\":\"2\"";
		orderInfo += ",\"pay_detail_type\":\"1\"";
		orderInfo += ",\"money\":\"" + money + "\"}";
		return orderInfo;
	}
	/**
	 * 银联，微信 充值支付 提交sendData
	 * @param pay_type 充值类型
	 * @param goods_id 充值id
	 * @return
	 */
	public static String getOrderInfo(String pay_type,int goods_id){
		String orderInfo;
		orderInfo = "{\"user_id\":\""
				+ LotteryApp.getInst().mUserModel.getUser().getUser_id() + "\"";
		// device_type is fixed at "2"; only the pay type and goods id vary.
		orderInfo += ",\"device_type\":\"2\"";
		orderInfo += ",\"pay_type\":\"" + pay_type + "\"";
		orderInfo += ",\"goods_id\":\"" + goods_id + "\"}";
		return orderInfo;
	}
	
	
	public static void getPay(final Context nContext) {
		// getParam reads the static code_num, order_num and out_trade_no, so these must be set
		// before calling.
		NetUtil.getPay(getParam(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseSting = new String(responseBody, "UTF-8");
					JSONObject jsonObject = new JSONObject(responseSting);
					klog.d("lqb", "responseSting__________getPay"
							+ responseSting.toString());
					ResultModel model = ParserJson
							.editPersonalInfo(responseSting);
					// The user model is replaced whenever the reply parses, before the code is
					// checked.
					if (model != null) {
						LotteryApp.getInst().mUserModel.setUser(model.getData());
					}

					klog.d("lqb",
							"code__________getPay"
									+ jsonObject.getString("code"));
					klog.d("lqb",
							"msg__________getPay"
									+ jsonObject.getString("msg"));
					// Code "30000" is treated as success here, unlike "10000" in the other
					// requests; the balance label in PayActivity is then refreshed from the
					// updated user.
					if (jsonObject.getString("code").equals("30000")) {
						PayActivity.pay_exchange_count.setText(LotteryApp
								.getInst().mUserModel.getUser()
								.getEnergy_balance());
					} else {
						Toast.makeText(nContext, jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}
	
	/**
	 * Inserts tag every number digits in the integer part, counting from the right, and keeps any
	 * fractional part; for example "1234567.89" with "," and 3 gives "1,234,567.89". Null yields
	 * "", and an integer part of number digits or fewer comes back unchanged.
	 */
	public static String setEnergy(String str, String tag, int number) {
		if(str==null){
			str="";
			return str;
		}
		String floatNum="";
		String intStr=str;
		if(str.contains(".")){
			intStr=str.substring(0, str.indexOf("."));
			floatNum=str.substring(str.indexOf("."),str.length());
		}
        if(intStr.length()>number)  
        {  
            StringBuilder s = new StringBuilder(intStr);  
            //翻转  
            String s1 = s.reverse().toString();  
            String str1=""; 
              
            for(int i=0;i<s1.length();i++)  
            {  
                // The last, possibly short or empty, group is added without a tag; for example
                // "7654321" gives "765,432,1".
                if(i*number+number>s1.length()){  
                    str1+=s1.substring(i*number,s1.length());  
                    break;  
                }  
                str1+=s1.substring(i*number,i*number+number)+tag;  
            }
            //去掉最后一个分隔符
            if(str1.endsWith(tag)){  
                // When the digit count is a multiple of number the loop leaves a trailing tag:
                // "654321" becomes "654,321," and is trimmed here.
                str1=str1.substring(0,str1.length()-1);  
            }  
            //再一次翻转，并拼回小数部分
            if(!floatNum.equals("")){
            	// Reversing back restores digit order, so "765,432,1" becomes "1,234,567", then
            	// ".89" is appended.
            	str1= new StringBuilder(str1).reverse().append(floatNum).toString();
            }else{
            	str1= new StringBuilder(str1).reverse().toString();
            }
            
            return str1;
        }
        else  
        {  
            return str;
        }  
	}

	private static String getOrderInfo() {
		// Uses the static code_num and order_num from the last successful isPay or weixinPay, plus
		// out_trade_no, which this class never assigns.
		String orderInfo;
		orderInfo = "{\"user_id\":\""
				+ LotteryApp.getInst().mUserModel.getUser().getUser_id() + "\"";
		orderInfo += ",\"code_num\":\"" + code_num + "\"";
		orderInfo += ",\"receipt\":" + out_trade_no;
		orderInfo += ",\"order_num\":\"" + order_num + "\"}";
		return orderInfo;
	}

	private static String getParam() {
		String plainText = getOrderInfo();
		klog.d("lqb", "plainText__________getParam_______"+plainText);
		try {
			encryptText = DES3.encode(plainText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		klog.d("lqb", "encryptText__________getParam__________"+encryptText.toString());
		return encryptText;
	}

	
}
