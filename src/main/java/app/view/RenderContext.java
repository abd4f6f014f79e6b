package app.view;

/**
 * The camera's fisheye circle, in pixels of its frame (width x height): its center and radius, and
 * the lens curve: a point at fraction t (0 center, 1 rim) of the field of view lies at
 * c0 + c1 t + c2 t^2 + c3 t^3 + c4 t^4 of the radius. By default the circle fills the frame and
 * the curve is straight.
 */
public class RenderContext {
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float radius = 0.5f;
    public float width = 1;
    public float height = 1;
    /**
     * The lens curve's c0 to c4. The default {0, 1, 0, 0, 0} maps t to itself, so t = 0.5 lies at
     * half the radius.
     */
    public float[] coefficients = {0, 1, 0, 0, 0};
}
