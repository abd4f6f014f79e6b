package app.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.jallavo.CoverAnimation;
import app.jallavo.CubeAnimation;
import app.jallavo.CurlAnimation;
import app.jallavo.PageAnimation;
import app.jallavo.SlideAnimation;
import app.panorama.PanoramaRenderer.ProjectionMode;

import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/** Under Robolectric the GLES calls do nothing, so these check what is drawn with what, not pixels. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaRendererTest {

    @Test
    public void eachProjectionModePicksItsAnimationAndKeepsItOnANewSurface() {
        PanoramaRenderer renderer = new PanoramaRenderer(RuntimeEnvironment.getApplication());
        renderer.onSurfaceCreated(null, null);
        assertTrue(renderer.getEffect() instanceof CurlAnimation);
        Object[][] modes = {{ProjectionMode.CYLINDER, CoverAnimation.class},
                {ProjectionMode.BINARY_SREEN, SlideAnimation.class},
                {ProjectionMode.FOUR_SREEN, CubeAnimation.class},
                {ProjectionMode.HEMISPHERE, CurlAnimation.class}};
        for (Object[] mode : modes) {
            renderer.setProjectionMode((ProjectionMode) mode[0]);
            PageAnimation before = renderer.getEffect();
            assertEquals(mode[1], before.getClass());
            renderer.onSurfaceCreated(null, null);
            assertEquals(mode[1], renderer.getEffect().getClass());
            assertNotSame(before, renderer.getEffect());
        }
    }

    @Test
    public void aSnapshotTurnsTheReadRowsUpsideDownIntoArgb() {
        PanoramaRenderer renderer = new PanoramaRenderer(RuntimeEnvironment.getApplication());
        // glReadPixels gives RGBA bytes, bottom row first: read as ints they are 0xAABBGGRR.
        int[] rows = {0xff0000ff, 0xff00ff00, 0xffff0000, 0xff336699};
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glReadPixels")) {
                        ((IntBuffer) args[6]).put(rows);
                    }
                    return null;
                });
        Bitmap[] snapshot = new Bitmap[1];
        renderer.snapshotListener = (OpenGLCameraInfterface) Proxy.newProxyInstance(
                OpenGLCameraInfterface.class.getClassLoader(), new Class<?>[]{OpenGLCameraInfterface.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onSnapshot")) {
                        snapshot[0] = (Bitmap) args[0];
                    }
                    return null;
                });
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 2, 2);
        renderer.snapshotPending = true;
        renderer.onDrawFrame(gl);

        assertEquals(0xff0000ff, snapshot[0].getPixel(0, 0));
        assertEquals(0xff996633, snapshot[0].getPixel(1, 0));
        assertEquals(0xffff0000, snapshot[0].getPixel(0, 1));
        assertEquals(0xff00ff00, snapshot[0].getPixel(1, 1));
    }
}
