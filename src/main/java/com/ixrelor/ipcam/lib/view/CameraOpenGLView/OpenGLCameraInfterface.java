/*
 * Callbacks that a camera GL view raises to its owner: new video size, decode failure, frame
 * timestamps, zoom changes, snapshots, and taps or long presses tagged with the did string.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.graphics.Bitmap;
import android.view.View;

public interface OpenGLCameraInfterface {

	public void onShowVideo(final int dataWidth, final int dataHeight);
	public void onDecodFail(final String did);
	public void onShowTimeScale(final long pts);
	public void onScale(final float scale);
	public void onSnapshot(final Bitmap bmp);
	public void openGLClick(View v,String did);
	public void openGLLongClick(View v,String did);
	public void onScaleFinish();
}
