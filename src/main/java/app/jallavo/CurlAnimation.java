/*
 * Draws one page quad under a camera whose eye height drops from 4 to 0 as progress runs from 0 to
 * -1, while yaw and pitch swing its look target. Gestures, flings and settle change progress, yaw,
 * pitch, zoom and four state flags; flipScroller animates progress and scroller animates yaw. Each
 * frame drawPages runs computeScroll, then updateCurl to derive eye depth, curlAngle and pitch,
 * then builds the camera.
 */
package app.jallavo;

import static android.opengl.GLES30.glViewport;
import static java.lang.Math.abs;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import app.gl.jallavo.page.PageQuad;
import app.view.RenderContext;

public class CurlAnimation extends PageAnimation {

    PageQuad page;
    protected float depthOffset = 0;
    protected float curlAngle = 0;
    protected float pitch = 1.5708f;
    protected float yaw = 0;
    protected float upSign = 1;
    protected float eyeDistance = 4;
    Scroller flipScroller;
    /**
     * atStart and atEnd mark progress snapped to 0 or -1, draggingUp a drag moving progress toward
     * -1, and returning a run back toward 0.
     */
    boolean atStart = true, atEnd = false;
    boolean draggingUp = false;
    boolean returning = false;


    public CurlAnimation(Context context) {
        super(context);
        page = new PageQuad(context);
        flipScroller = new Scroller(context, new LinearInterpolator());
    }

    @Override
    public void drawPages(int texUpper, int width, int height, RenderContext renderContext) {
        this.width = width;
        this.height = height;
        glViewport(0, 0, width, height);
        computeScroll();
        updateCurl();
        float vpRatio, vpLonger, vpShorter;
        if (width > height) {
            vpLonger = width;
            vpShorter = height;
        } else {
            vpLonger = height;
            vpShorter = width;
        }
        vpRatio = vpLonger / vpShorter;
        // The frustum extents shrink with zoom, so at zoom 2 they are half as wide.
        if (width > height)
            camera.setFrustum(-vpRatio / 2 / zoom, vpRatio / 2 / zoom, -0.5f / zoom, 0.5f / zoom, 1f, 10);
        else
            camera.setFrustum(-0.5f / zoom, 0.5f / zoom, -vpRatio / 2 / zoom, vpRatio / 2 / zoom, 1f, 10);
        // The look target lies 2 units from the origin in the direction given by pitch and yaw; at
        // pitch near π/2 it is about (0, 0, -2).
        camera.setLookAt(0, 0, eyeDistance + depthOffset, (float) (cos(pitch) * cos(yaw) * 2), (float) (cos(pitch) * sin(yaw) * 2), (float) (-sin(pitch) * 2), 0, 0, upSign);

        page.draw(texUpper, camera.getMvpMatrix(), renderContext, false);
    }

    @Override
    public void reset() {
        super.reset();
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (!flipScroller.isFinished()) {
            flipScroller.forceFinished(true);
        }
        depthOffset = 0;
        curlAngle = 0;
        pitch = 1.5708f;
        yaw = 0;
        upSign = 1;
        eyeDistance = 4;
        atStart = true;
        atEnd = false;
        draggingUp = false;
        returning = false;
    }

    public void computeScroll() {
        if (!flipScroller.isFinished() && flipScroller.computeScrollOffset()) {
            // The flip animation takes priority over a fling, and its y position is progress times
            // 1000.
            progress = flipScroller.getCurrY() / 1000.0f;
            progress = max(-1.0f, min(0.0f, progress));
        } else if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            float dx = scroller.getCurrX() - lastScrollX;
            // A full width of fling or drag turns yaw by about π, and the idle step adds 3.14/800
            // radians per frame for any width.
            yaw = (float) (yaw - dx / width * 3.14);
            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            if (autoFlip) {
                // slow rotation while idle
                double dx = -width / 4.0d / 50.0 / 4.0;
                yaw = (float) (yaw - dx / width * 3.14);
            }
        }
    }

    public void updateCurl() {
        // Values within 0.01 of an end snap to it and set the flags, and this is what ends a
        // return or a drag.
        if (progress > -0.01f) {
            progress = 0;
            atStart = true;
            atEnd = false;
            returning = false;
        }

        if (progress < -0.99f) {
            progress = -1.0f;
            atStart = false;
            atEnd = true;
            draggingUp = false;
            returning = false;
        }

        // Example: at progress -0.5 the eye distance a is 2, so the first angle is atan(1) -
        // atan(0.5) = 0.3218 with slope k = 1/3. The root is x = 1.6, giving the circle point
        // (1.6, 1.2) and curlAngle atan(0.75) = 0.6435; at progress 0 it gives 0.
        depthOffset = progress * eyeDistance;

        float a = eyeDistance + depthOffset;
        float b = eyeDistance;
        curlAngle = (float) (atan(2 / a) - atan(2 / b));
        float k = (float) tan(curlAngle);
        float kk = k * k;
        float kk1 = kk + 1;
        float linear = kk * 2 * a;
        // intersect the line y = k * (x + a) with the circle x^2 + y^2 = 4
        float x = (-linear + (float) sqrt(linear * linear - kk1 * 4 * (kk * a * a - 4))) / (kk1 * 2);
        float b1 = (float) sqrt(4 - x * x);
        a = x;
        b = b1;

        curlAngle = (float) atan(b / a);

        // Pitch tracks the curl only during a drag or return; otherwise it keeps the value set by
        // vertical drags.
        if (returning || draggingUp)
            pitch = curlAngle + 1.5708f;

        if (pitch > 1.5707) {
            upSign = 1;
        } else {
            upSign = -1;
        }
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, float focusX, float focusY) {
        if (!flipScroller.isFinished()) {
            return true;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        // Vertical moves advance progress at the start or during a drag, where half a screen
        // height covers 0 to -1; otherwise, unless returning, they tilt pitch within curlAngle of
        // π/2.
        if (abs(distanceX) >= abs(distanceY)) {
            yaw = (float) (yaw - distanceX / width * 3.14);
        } else if (atStart || draggingUp) {
            if (distanceY > 0) {
                progress += -distanceY / (height / 2);
                progress = max(-1, min(0, progress));

                draggingUp = true;
                atStart = false;

                if (progress < -0.99f) {
                    progress = -1.0f;
                    atStart = false;
                    atEnd = true;
                    draggingUp = false;
                }
            }
        } else if (!returning) {
            pitch += distanceY / (height / 2);
            pitch = max(1.5708f - curlAngle, min(curlAngle + 1.5708f, pitch));
        }
        return true;
    }

    @Override
    public boolean onScale(float scaleFactor, float focusX, float focusY) {
        if (!flipScroller.isFinished()) {
            return true;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (!atEnd) {
            zoom = 1.0f;
            return true;
        }
        // Pinching in at the end while unzoomed starts the return; progress -0.98 is outside the
        // snap band, so updateCurl leaves returning set.
        if (zoom <= 1.01f && scaleFactor <= 0.999f) {
            // start curl down animation
            zoom = 1.0f;
            progress = -0.98f;
            returning = true;
            atEnd = false;
            return true;
        }
        zoom *= scaleFactor;
        zoom = max(1.0f, min(2.0f, zoom));

        curlAngle = (float) (atan(2 / (eyeDistance + depthOffset)) - atan(2 / eyeDistance));

        return true;
    }

    @Override
    public void onFling(float velocityX, float velocityY, float touchX, float touchY) {
        if (!flipScroller.isFinished()) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        scroller.fling(0, 0,
                (int) -velocityX, 0,
                velocityX < 0 ? 0 : -width,
                velocityX < 0 ? width : 0,
                0, 0);
    }

    @Override
    public void settle() {

        if (!flipScroller.isFinished()) {
            return;
        }

        // Both animations take 2 ms per 0.001 of progress: from progress -0.4 a drag ends with dy
        // -600 over 1200 ms, and a return goes from -980 to 0 over 1960 ms.
        if (draggingUp) {
            int dy = (int) ((-1 - progress) * 1000);
            int duration = abs(dy) * 2000 / 1000;
            flipScroller.startScroll(0, (int) (progress * 1000), 0, dy, duration);
        } else if (returning) {
            int dy = -(int) (2000f * 0.49f);
            int duration = abs(dy) * 2000 / 1000;
            flipScroller.startScroll(0, dy, 0, -dy, duration);
        }
    }
}
