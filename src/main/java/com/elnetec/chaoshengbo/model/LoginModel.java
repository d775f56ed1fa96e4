/*
 * Tracks one logged-in flag, false until setmBLogin(true) is called, and lists the login channels
 * in the Status enum, which the flag itself does not record.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.UserInfo;

public class LoginModel {
	
	public static enum Status {
		NOT_LOGIN, LOGIN_WITH_MOBILE, LOGIN_WITH_QQ, LOGIN_WITH_WINXIN, LOGIN_WITH_WEIBO;
	}

	private boolean mBLogin = false;

	public void setmBLogin(boolean mBLogin){
		this.mBLogin = mBLogin;
	}

	public boolean ismBLogin(){
		return this.mBLogin;
	}

	public void videoSDKLogin(UserInfo userInfo) {
	}



}
