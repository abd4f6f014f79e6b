package com.tormeza.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.util.LogUtil;

/**
 * Shows the camera's preview under a TapBarView: a tap moves the TapBarView's circle there and
 * fills it with the colour the preview shows at that point.
 */
public class CameraShowActivity extends Activity {
    private final static String TAG = CameraShowActivity.class.getSimpleName();

    /** Told the point the user tapped, in the preview's coordinates. */
    public interface pointPositionCallBack {
        void positionXY(int x, int y);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        SurfacePreView surfacePreView = new SurfacePreView(this);
        TapBarView tapBarView = new TapBarView(this);
        // Children draw in the order they are added, so the TapBarView, added second, lies over
        // the preview and gets touches first.
        layout.addView(surfacePreView);
        layout.addView(tapBarView);
        setContentView(layout);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sized to the whole display in pixels; the callback only logs the point tapped.
        tapBarView.setWindowSize(surfacePreView, metrics.widthPixels, metrics.heightPixels,
                (x, y) -> LogUtil.i(TAG, "positionXY " + x + " , " + y));
    }
}
