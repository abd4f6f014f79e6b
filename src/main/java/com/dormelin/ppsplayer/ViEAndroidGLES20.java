package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view of the player's first (deprecated) preview and playback calls, whose native side
 * draws into it.
 */
public class ViEAndroidGLES20 extends GLSurfaceView {

    /**
     * There is only a Context constructor, so this view cannot be inflated from a layout XML file.
     */
    public ViEAndroidGLES20(Context context) {
        super(context);
    }
}
