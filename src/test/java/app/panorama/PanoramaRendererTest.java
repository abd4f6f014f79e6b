/*
 * Checks under Robolectric which page animation the panorama renderer picks for each projection
 * mode, and how a requested snapshot is delivered. The first test walks four modes and checks the
 * effect class right after setProjectionMode and again after a new onSurfaceCreated, which must
 * build a new object of the same class. The second test uses a GL10 proxy that does nothing and a
 * listener proxy that records each onSnapshot bitmap. It then sets snapshotPending and draws two
 * frames.
 */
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
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Under Robolectric the GLES calls do nothing, so these check what is drawn with what, not pixels. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaRendererTest {

    @Test
    public void eachProjectionModePicksItsAnimationAndKeepsItOnANewSurface() {
        PanoramaRenderer renderer = new PanoramaRenderer(RuntimeEnvironment.getApplication());
        // Null GL and config are passed because this test only reads the effect; before any mode
        // is set the effect is expected to be the curl animation.
        renderer.onSurfaceCreated(null, null);
        assertTrue(renderer.getEffect() instanceof CurlAnimation);
        // Each row pairs a mode with the animation class it should select; HEMISPHERE comes last
        // and maps back to the default curl class.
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
            // assertNotSame shows that the new surface built a fresh effect of the same class
            // rather than keeping the old object.
            assertNotSame(before, renderer.getEffect());
        }
    }

    @Test
    public void aSnapshotReachesItsListenerOnceAtTheViewsSize() {
        PanoramaRenderer renderer = new PanoramaRenderer(RuntimeEnvironment.getApplication());
        // The proxy answers every GL10 call with null, which is enough for void calls; a call with
        // a primitive return would throw on that null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> null);
        List<Bitmap> snapshots = new ArrayList<>();
        renderer.snapshotListener = (OpenGLCameraInfterface) Proxy.newProxyInstance(
                OpenGLCameraInfterface.class.getClassLoader(), new Class<?>[]{OpenGLCameraInfterface.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onSnapshot")) {
                        snapshots.add((Bitmap) args[0]);
                    }
                    return null;
                });
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 3, 2);
        renderer.snapshotPending = true;
        // Two frames are drawn with one pending request, so a count of one shows that the flag is
        // cleared once the snapshot is taken.
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);

        assertEquals(1, snapshots.size());
        // The bitmap is 3 by 2, the size passed to onSurfaceChanged, so the snapshot takes the
        // view's size.
        assertEquals(3, snapshots.get(0).getWidth());
        assertEquals(2, snapshots.get(0).getHeight());
    }
}
