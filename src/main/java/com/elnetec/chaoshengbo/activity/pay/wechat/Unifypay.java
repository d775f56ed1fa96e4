/*
 * Holds the parsed reply to a WeChat order request. The inherited code and message decide whether
 * payment starts. data carries the order's code_num and order_num, and the nested Receipt carries
 * the strings handed to WechatPay.getPayReq.
 */
package com.elnetec.chaoshengbo.activity.pay.wechat;

import com.elnetec.chaoshengbo.javabean.MResponse;

public class Unifypay extends MResponse {
    /**
     * Stays null if the reply has no data object; PayDemoActivity dereferences it only after the
     * code check and inside a try.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String code_num;
        public String order_num;
        public Receipt receipt;

        public String getCode_num() {
            return code_num;
        }

        public String getOrder_num() {
            return order_num;
        }

        public Receipt getReceipt() {
            return receipt;
        }

        public static class Receipt {
            public String appId;
            public String partnerId;
            public String prepayId;
            public String nonceStr;
            public String timeStamp;
            public String sign;

            public String getAppId() {
                return appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
