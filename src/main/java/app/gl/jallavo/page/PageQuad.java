package app.gl.jallavo.page;

import android.content.Context;

/**
 * The fisheye circle laid on the inside of a half sphere of radius 2 (a grid of quads): its rim
 * on the circle x^2 + y^2 = 4 at z = 0 and its pole at z = -2. Each point of the sphere takes the
 * circle's point for its direction, so a camera inside the sphere sees the scene straightened and
 * one at z = 4 sees the whole circle. Drawn with unrolled false.
 */
public class PageQuad extends PageTexture {

    public PageQuad(Context context) {
        super(context);
    }

    @Override
    protected void vertex(float u, float v, float[] out) {
        double around = 2 * Math.PI * u;
        // v runs from the pole (0) to the rim (1, which is pi/2 from the pole, where z = 0).
        double fromPole = Math.PI / 2 * v;
        out[0] = (float) (2 * Math.sin(fromPole) * Math.cos(around));
        out[1] = (float) (2 * Math.sin(fromPole) * Math.sin(around));
        out[2] = (float) (-2 * Math.cos(fromPole));
        // The page point lies at distance 0.5 * v from the page's center, so v = 1 meets the
        // circle the shader reads as the rim.
        out[3] = (float) (0.5 + 0.5 * v * Math.cos(around));
        out[4] = (float) (0.5 + 0.5 * v * Math.sin(around));
    }
}
