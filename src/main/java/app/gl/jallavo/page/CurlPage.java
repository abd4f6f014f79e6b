package app.gl.jallavo.page;

import android.content.Context;
import app.view.RenderContext;

/**
 * The whole unrolled panorama on a page of height 1 that rolls up: flipAmount 1 bends it into a
 * cylinder of radius 1 around the y axis, 0 lays it flat (2 pi wide), values between bend it
 * part of the way.
 */
public class CurlPage extends PageTexture {
    public float flipAmount = 1;
    private float laidOutFlip = 0;

    public CurlPage(Context context) {
        super(context);
        // Scale 1 spreads the full turn across the page.
        scale = 1;
    }

    @Override
    protected void vertex(float u, float v, float[] out) {
        float angle = (float) (2 * Math.PI * (u - 0.5));
        // Blends x from angle (flat, -pi..pi) to sin(angle) (on the cylinder). For example,
        // flipAmount 0.5 at u 0.75 gives 0.5*1.571 + 0.5*1 = 1.285.
        out[0] = (1 - flipAmount) * angle + flipAmount * (float) Math.sin(angle);
        out[1] = v - 0.5f;
        out[2] = flipAmount * (float) Math.cos(angle);
        out[3] = u;
        out[4] = v;
    }

    @Override
    public void draw(int oesTexture, float[] mvp, RenderContext renderContext, boolean unrolled) {
        // The superclass constructor lays the grid out before flipAmount is set, so that grid is
        // flat. laidOutFlip 0 makes the first draw lay it out again.
        if (flipAmount != laidOutFlip) {
            laidOutFlip = flipAmount;
            layout();
        }
        super.draw(oesTexture, mvp, renderContext, unrolled);
    }
}
