/*
 * Shows two copies of the texture, one in each half of the screen, with offsets kept 0.5 apart
 * while drags, flings and idle drift move the shared offset. drawPages rebuilds the projection,
 * advances the scroll, then draws each half in its own viewport.
 */
package app.jallavo;

import static android.opengl.GLES30.glViewport;

import android.content.Context;
import app.gl.jallavo.page.PageTexture;
import app.view.RenderContext;

public class SlideAnimation extends PageAnimation {
    PageTexture pages[] = new PageTexture[2];

    public SlideAnimation(Context context) {
        super(context);
        pages[0] = new PageTexture(context);
        pages[1] = new PageTexture(context);
        pages[0].setOffset(0.5f);
    }

    public void resize(int width, int height) {
        glViewport(0, 0, width, height);
        float vpRatio;
        if (width > height) {
            vpRatio = (float) width / height;
        } else {
            vpRatio = (float) height / width;
        }
        // x widens to ±ratio only beyond a 2:1 ratio, whatever the orientation; 1080x2400 gives
        // 2.22, and anything narrower gets a ±1 square.
        if (vpRatio > 2.0f)
            camera.setOrtho(-vpRatio, vpRatio, -1f, 1f, 4f, 100);
        else
            camera.setOrtho(-1f, 1f, -1f, 1f, 4f, 100);
        camera.setLookAt(0, 0, 8, 0, 0, 0, 0, 1, 0);
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, float focusX, float focusY) {
        scroller.forceFinished(true);

        // With a width of 0 the step would not be finite; a full-width drag moves offset by 0.5.
        if (width == 0)
            return true;

        offset += (distanceX / width / 2.0f);
        pages[0].setOffset(offset + 0.5f);
        pages[1].setOffset(offset);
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
            pages[0].setOffset(offset + 0.5f);
            pages[1].setOffset(offset);
            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            // In the idle step the width cancels, adding 1/800 to offset per frame.
            if (autoFlip) {
                // slow drift while idle
                offset += (width / 2.0d / 50.0 / 4.0 / width / 2.0f);
                pages[0].setOffset(offset + 0.5f);
                pages[1].setOffset(offset);
            }
        }
    }

    @Override
    public void drawPages(int texUpper, int width, int height, RenderContext renderContext) {
        this.resize(width, height);
        this.width = width;
        this.height = height;
        camera.resetModel();
        computeScroll();

        // Lower half
        glViewport(0, 0, width, height / 2);
        // pages[0], kept 0.5 ahead, fills the lower half and pages[1] the upper, both with the
        // same matrix.
        pages[0].draw(texUpper, camera.getMvpMatrix(), renderContext, true);

        // Upper half
        glViewport(0, height / 2, width, height / 2);
        pages[1].draw(texUpper, camera.getMvpMatrix(), renderContext, true);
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
