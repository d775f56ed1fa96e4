/*
 * Wrapper whose single data field holds a LiveRecommendDataModel; getData returns it unchanged.
 */
package com.elnetec.chaoshengbo.model;

public class LiveRecommendResultModel {
    public LiveRecommendDataModel data;

    public LiveRecommendDataModel getData() {
        return data;
    }
}
