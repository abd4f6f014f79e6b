/*
 * Splits the screen into four quadrants, each drawing the same texture on its own perspective quad
 * with a tilt, spin and scale kept in faceStates. Drags and pinches change only the face under the
 * gesture point, and a fling stores its touch point so computeScroll keeps steering that face.
 * drawPages rebuilds the projection, advances the fling or idle spin, then draws each face in its
 * quadrant viewport.
 */
package app.jallavo;

import static android.opengl.GLES30.glViewport;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.content.Context;
import app.gl.jallavo.page.PageQuad;
import app.view.RenderContext;
import app.view.ViewTransform;

public class CubeAnimation extends PageAnimation {
    PageQuad facePages[] = new PageQuad[4];
    ViewTransform faceStates[];
    float touchX, touchY;

    public CubeAnimation(Context context) {
        super(context);
        // Pinch handling in onScale only runs while zoom is not exactly 1.0; reset here does not
        // change zoom.
        zoom = 2.0f;
        faceStates = new ViewTransform[4];
        for (int i = 0; i < 4; i++) {
            facePages[i] = new PageQuad(context);
            faceStates[i] = new ViewTransform();
        }
    }

    public void resize(int width, int height) {
        glViewport(0, 0, width, height);
        float aspect, aspectLonger, aspectShorter;
        if (width > height) {
            aspectLonger = width;
            aspectShorter = height;
        } else {
            aspectLonger = height;
            aspectShorter = width;
        }
        aspect = aspectLonger / aspectShorter;
        if (width > height)
            camera.setFrustum(-aspect, aspect, -1f, 1f, 4f, 100);
        else
            camera.setFrustum(-1f, 1f, -aspect, aspect, 4f, 100);
        camera.setLookAt(0f, 0f, 8f, 0f, 0f, 0f, 0f, 1f, 0f);
    }


    @Override
    public boolean onScroll(float distanceX, float distanceY, float focusX, float focusY) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        int faceIndex = faceIndexAt(focusX, focusY);

        // Drags map to degrees at 0.2 per pixel: horizontal spins about z, vertical tilts about x
        // within -65 to 0, so a 100-pixel vertical drag tilts 20 degrees.
        faceStates[faceIndex].offsetX += distanceX * 0.2f;

        faceStates[faceIndex].offsetY += distanceY * 0.2f;
        faceStates[faceIndex].offsetY = max(-65, min(0, faceStates[faceIndex].offsetY));
        return true;
    }

    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            float dx = scroller.getCurrX() - lastScrollX;
            int faceIndex = faceIndexAt(touchX, touchY);
            faceStates[faceIndex].offsetX += dx * 0.2f;
            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            if (autoFlip) {
                // slow rotation of every face while idle
                double dx = -width / 4.0d / 50.0 / 4.0;
                for (ViewTransform faceState : faceStates)
                    faceState.offsetX += (dx * 0.2f);
            }
        }
    }

    @Override
    public boolean onScale(float scaleFactor, float focusX, float focusY) {
        if (zoom == 1.0f)
            return true;

        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        int faceIndex = faceIndexAt(focusX, focusY);
        faceStates[faceIndex].scale *= scaleFactor;
        // Scale stays between 5.5, the value reset sets, and 20.
        faceStates[faceIndex].scale = max(5.5f, min(20.0f, faceStates[faceIndex].scale));
        return true;
    }

    // screen quadrant under the given touch point
    private int faceIndexAt(float x, float y) {
        int faceIndex;
        // Each else pairs with the nearest if, so y below half the height gives 0 left or 1 right,
        // the faces drawPages puts in its upper viewports, and the rest gives 2 or 3.
        if (y < height / 2)
            if (x < width / 2)
                faceIndex = 0;
            else
                faceIndex = 1;
        else
            if (x < width / 2)
                faceIndex = 2;
        else
            faceIndex = 3;
        return faceIndex;
    }

    @Override
    public void onFling(float velocityX, float velocityY, float touchX, float touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
        // Bounds of a quarter width cap a fling's spin at width/20 degrees after the 0.2 factor.
        scroller.fling(0, 0,
                (int) -velocityX, 0,
                velocityX < 0 ? 0 : -width / 4,
                velocityX < 0 ? width / 4 : 0,
                0, 0);
    }

    @Override
    public void reset() {
        // Faces start at the tilt and scale limits, with spins a quarter turn apart: 0 upper left,
        // 90 lower left, 180 lower right, 270 upper right.
        for (ViewTransform faceState : faceStates) {
            faceState.offsetY = -65;
            faceState.scale = 5.5f;
        }
        faceStates[0].offsetX = 0;
        faceStates[2].offsetX = 90;
        faceStates[3].offsetX = 180;
        faceStates[1].offsetX = 270;
    }

    @Override
    public void drawPages(int texUpper, int width, int height, RenderContext renderContext) {
        this.width = width;
        this.height = height;
        // Each quadrant keeps the full-screen aspect because both sides are halved.
        this.resize(width, height);
        computeScroll();

        // Lower left
        glViewport(0, 0, width / 2, height / 2);
        drawFace(2, texUpper, renderContext);

        // Lower right
        glViewport(width / 2, 0, width / 2, height / 2);
        drawFace(3, texUpper, renderContext);

        // Upper left
        glViewport(0, height / 2, width / 2, height / 2);
        drawFace(0, texUpper, renderContext);
        // Upper right
        glViewport(width / 2, height / 2, width / 2, height / 2);
        drawFace(1, texUpper, renderContext);
    }

    private void drawFace(int faceIndex, int texUpper, RenderContext renderContext) {
        // The model matrix is rebuilt for each face: scale, tilt about x by offsetY, then spin
        // about z by offsetX.
        camera.resetModel();
        camera.scale(faceStates[faceIndex].scale, faceStates[faceIndex].scale, faceStates[faceIndex].scale);
        camera.rotate(faceStates[faceIndex].offsetY, 1.0f, 0f, 0f);
        camera.rotate(faceStates[faceIndex].offsetX, 0f, 0f, 1.0f);
        facePages[faceIndex].draw(texUpper, camera.getMvpMatrix(), renderContext, false);
    }
}
