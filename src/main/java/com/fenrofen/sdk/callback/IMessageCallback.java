/*
 * Receives incoming message strings, plus the outcome of a check, success or failure, as text.
 */
package com.fenrofen.sdk.callback;

public interface IMessageCallback {
	void messageArrived(String message);
	
	void checkSuccess(String message);
	
	void checkFailed(String message);
	
}
