/*
 * Shows one texture either as a curled page tilted 30 degrees about x or, once progress reaches
 * 0.9, as bottomPage at scale 0.25. Gestures and flings change the shared offset and progress, and
 * each drawPages call rebuilds the projection, advances any fling or idle drift through
 * computeScroll, then picks which page to draw.
 */
package app.jallavo;

import static android.opengl.GLES30.glViewport;
import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.content.Context;
import app.gl.jallavo.page.CurlPage;
import app.gl.jallavo.page.PageTexture;
import app.view.RenderContext;

public class CoverAnimation extends PageAnimation {
    CurlPage flipPage;
    PageTexture bottomPage;

    public CoverAnimation(Context context) {
        super(context);
        flipPage = new CurlPage(context);
        bottomPage = new PageTexture(context);
        bottomPage.setScale(0.25f);
    }

    /**
     * The orthographic view keeps the shorter screen axis at ±1 and stretches the longer one by
     * the aspect ratio; 1920x1080 gives 1.78, so x spans ±1.78 and y ±1.
     */
    public void resize(int width, int height) {
        glViewport(0, 0, width, height);
        float vpRatio, vpLonger, vpShorter;
        if (width > height) {
            vpLonger = width;
            vpShorter = height;
        } else {
            vpLonger = height;
            vpShorter = width;
        }
        vpRatio = vpLonger / vpShorter;
        if (width > height)
            camera.setOrtho(-vpRatio, vpRatio, -1f, 1f, 4f, 100);
        else
            camera.setOrtho(-1f, 1f, -vpRatio, vpRatio, 4f, 100);
        camera.setLookAt(0, 0, 8, 0, 0, 0, 0, 1, 0);
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, float focusX, float focusY) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (width == 0 || height == 0)
            return true;

        // The larger axis decides the gesture: horizontally a full-width drag moves offset by 0.5,
        // and bottomPage gets half of it with the opposite sign to flipPage; vertically a drag of
        // half the height sweeps progress across 0 to 1, so flipAmount goes from 1 to 0.
        if (abs(distanceX) >= abs(distanceY)) {
            offset += (distanceX / width / 2.0f);
            flipPage.setOffset(-offset);
            bottomPage.setOffset(offset / 2.0f);
        } else {
            progress += (distanceY / (height / 2));
            progress = max(0, min(1, progress));
            flipPage.flipAmount = 1 - progress;
        }
        return true;
    }


    @Override
    public boolean onScale(float scaleFactor, float focusX, float focusY) {
        return true;
    }

    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            float dx = scroller.getCurrX() - lastScrollX;
            offset += (dx / width / 2.0f);
            flipPage.setOffset(-offset);
            bottomPage.setOffset(offset / 2.0f);
            lastScrollX = scroller.getCurrX();
        } else {
            // Every fling starts at x 0, so resetting lastScrollX keeps the next fling's deltas
            // right; in the idle step the width cancels, adding 1/800 to offset per frame.
            lastScrollX = 0;
            if (autoFlip) {
                // slow drift while idle
                offset += (width / 2.0d / 50.0 / 4.0 / width / 2.0f);
                flipPage.setOffset(-offset);
                bottomPage.setOffset(offset / 2.0f);
            }
        }
    }

    @Override
    public void drawPages(int texUpper, int width, int height, RenderContext renderContext) {
        this.width = width;
        this.height = height;
        this.resize(width, height);
        computeScroll();

        camera.resetModel();
        if (progress >= 0.90f) {
            bottomPage.draw(texUpper, camera.getMvpMatrix(), renderContext, true);
        } else {
            camera.rotate(30.0f, 1, 0, 0);
            flipPage.draw(texUpper, camera.getMvpMatrix(), renderContext, true);
        }
    }

    @Override
    public void reset() {
        offset = 0;
        progress = 0;
        zoom = 1.0f;
        camera.reset();
    }

    @Override
    public void onFling(float velocityX, float velocityY, float touchX, float touchY) {
        // Bounds of one width cap a fling's offset change at 0.5.
        scroller.fling(0, 0,
                (int) -velocityX, 0,
                velocityX < 0 ? 0 : -width,
                velocityX < 0 ? width : 0,
                0, 0);
    }
}
