/*
 * Receives a generated QR code as an Android Bitmap and declares no failure method.
 */
package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ICreateQRCallback {
	void onSuccess(Bitmap bitmap);
}
