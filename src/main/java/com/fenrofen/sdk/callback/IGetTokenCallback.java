/*
 * Success callback carrying a token string and an int server type.
 */
package com.fenrofen.sdk.callback;

public interface IGetTokenCallback extends ICallBack {
	void onSuccess(String token, int serverType);
}
