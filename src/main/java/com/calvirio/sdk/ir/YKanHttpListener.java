package com.calvirio.sdk.ir;

import com.calvirio.sdk.model.BaseResult;
import com.calvirio.sdk.model.YKError;

/**
 * The answer of one request to the IR-code cloud.
 */
public interface YKanHttpListener {

	void onSuccess(BaseResult baseResult);

	/**
	 * ykError is the cloud's own error, or code "-1" with the exception text.
	 */
	void onFail(YKError ykError);
}
