/*
 * Builds CameraShowActivity under Robolectric, takes the SurfacePreView that is the first child of
 * its content layout, and checks getRGBcolor before and after one preview frame. With no frame
 * yet, a point reads transparent; after a 4x2 NV21 frame whose left half is red and right half
 * blue, points on each half read back as those colours.
 */
package com.tormeza.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.hardware.Camera;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurfacePreViewTest {

    /**
     * Each channel is scaled to 0..8, so full red gives 255/32 ≈ 7.97, which rounds to 8.
     */
    private static String rgb(int color) {
        // In steps of 32, so that the YUV rounding doesn't count.
        return Math.round(Color.red(color) / 32f) + "," + Math.round(Color.green(color) / 32f) + ","
                + Math.round(Color.blue(color) / 32f);
    }

    @Test
    public void readsTheColourTheCameraShowsAtAPoint() {
        CameraShowActivity activity = Robolectric.buildActivity(CameraShowActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SurfacePreView preview = (SurfacePreView) layout.getChildAt(0);
        assertEquals(Color.TRANSPARENT, preview.getRGBcolor(1, 1));
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The frame below is sized for a 4x2 preview: 8 Y bytes, then 4 interleaved V,U bytes.
        parameters.setPreviewSize(4, 2);
        camera.setParameters(parameters);

        // NV21, 4x2: the Y of each pixel, then V,U for the left (red) and the right (blue) 2x2 block.
        preview.onPreviewFrame(new byte[] {76, 76, 29, 29, 76, 76, 29, 29, (byte) 255, 85, 107, (byte) 255},
                camera);

        // A width/8 x always falls in the left (red) half; the y is the bottom row.
        assertEquals("8,0,0", rgb(preview.getRGBcolor(preview.getWidth() / 8, preview.getHeight() - 1)));
        assertEquals("0,0,8", rgb(preview.getRGBcolor(preview.getWidth() - 1, 0)));
    }
}
