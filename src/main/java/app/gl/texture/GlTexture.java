/*
 * Creates one GL_TEXTURE_EXTERNAL_OES texture name with linear filtering and keeps its id. The
 * created flag makes createTexture a no-op until deleteTexture clears it, so create, delete,
 * create yields a fresh id.
 */
package app.gl.texture;

import app.view.GlErrorChecker;

import android.opengl.GLES11Ext;
import android.opengl.GLES30;

import javax.microedition.khronos.opengles.GL10;

public class GlTexture {
    /**
     * Keeps the last generated id after deleteTexture, so getTextureId still returns the deleted
     * name until createTexture runs again.
     */
    private int textureId = 0;
    private boolean created = false;

    /**
     * Deletes the current id even if createTexture never ran (id 0) and clears created, so a
     * later createTexture will regenerate.
     */
    public void deleteTexture() {
        int[] deleteTextures = {textureId};
        GLES30.glDeleteTextures(1, deleteTextures, 0);
        created = false;
    }

    public int getTextureId() {
        return textureId;
    }

    public void createTexture() {

        if (created)
            return;

        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);

        textureId = textures[0];
        // Binding must come before the glTexParameterf calls below, since those calls act on
        // whichever texture is currently bound to the external target.
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GlErrorChecker.checkError("glBindTexture mTextureID");

        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        created = true;
    }
}
