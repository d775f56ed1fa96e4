/*
 * Sends a follow request to the chat-room path. It passes the user id, the unique id and an op
 * value, all as string parameters. It does not override parseResponse.
 */
package com.elnetec.chaoshengbo.net;

import com.lottery.sdk.http.RequestParams;

public class UserInfoAPIFollow extends YouyTravelServerAPI {

  public static final String RELATIVE_URL = "/Chatroom/index/Follow";

  public UserInfoAPIFollow(String uid, String uuid, int op) {
      super(RELATIVE_URL);
      mUid = uid;
      mUuid = uuid;
      mOption = op;
  }

  private String mUid;
  private String mUuid;
  private int mOption;

//  提交参数:
//
//  uid    用户id
//
//  uuid    用户唯一id


  @Override
  protected int getHttpRequestType() {
      return 2;
  }

  @Override
  protected RequestParams getRequestParams() {
      RequestParams params = new RequestParams();
      params.put("uid", mUid);
      params.put("uuid", mUuid);
      // The op value is sent as its decimal string, so 1 becomes "1".
      params.put("op", String.valueOf(mOption));
      return params;
  }


}
