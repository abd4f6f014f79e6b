/*
 * Mutable pan offsets and zoom factor, starting at no offset and scale 1.
 */
package app.view;

public class ViewTransform {
    public float offsetX = 0f;
    public float offsetY = 0f;
    public float scale = 1f;
}
