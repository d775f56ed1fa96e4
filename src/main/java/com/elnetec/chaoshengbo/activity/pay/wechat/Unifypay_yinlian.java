/*
 * Response model that adds a data payload to MResponse, carrying three string fields: code_num,
 * order_num and receipt.
 */
package com.elnetec.chaoshengbo.activity.pay.wechat;

import com.elnetec.chaoshengbo.javabean.MResponse;

public class Unifypay_yinlian extends MResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared as an inner, non-static class, so each Data instance needs an enclosing
     * Unifypay_yinlian instance; building one by hand takes outer.new Data().
     */
    public  class Data {

        private String code_num;
        private String order_num;
        private String receipt;

        public String getCode_num() {
            return code_num;
        }

        public void setCode_num(String code_num) {
            this.code_num = code_num;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getReceipt() {
            return receipt;
        }

        public void setReceipt(String receipt) {
            this.receipt = receipt;
        }
    }
}
