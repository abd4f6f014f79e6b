/*
 * Base class for the page animations: holds the viewport size, the shared offset, progress and
 * zoom, a camera transform and a Scroller for flings. Subclasses implement drawing and the gesture
 * callbacks, and may override settle.
 */
package app.jallavo;

import android.content.Context;
import android.widget.Scroller;
import app.view.RenderContext;
import app.view.TransformMatrix;

public abstract class PageAnimation {
    Scroller scroller;
    int width = 0, height = 0;
    protected float offset = 0;
    protected float progress = 0;
    protected float zoom = 1.0f;
    /**
     * The last fling x seen, so scroller positions become per-frame deltas.
     */
    float lastScrollX = 0;
    protected boolean autoFlip = true;
    protected TransformMatrix camera;

    public PageAnimation(Context context) {
        camera = new TransformMatrix();
        scroller = new Scroller(context);
    }

    public void setAutoFlip(boolean autoFlip) {
        this.autoFlip = autoFlip;
    }

    public abstract void drawPages(int texUpper, int width, int height, RenderContext renderContext);

    public void reset() {
        offset = 0;
        progress = 0;
        zoom = 1.0f;
        camera.reset();
    }

    public abstract void onFling(float velocityX, float velocityY, float focusX, float focusY);

    public void settle() {

    }

    public abstract boolean onScroll(float distanceX, float distanceY, float focusX, float focusY);

    public abstract boolean onScale(float scaleFactor, float focusX, float focusY);
}
