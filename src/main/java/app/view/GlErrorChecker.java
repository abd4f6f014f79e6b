package app.view;

import android.opengl.GLES30;
import android.util.Log;

public final class GlErrorChecker {
    private static final String TAG = "GlErrorChecker";

    private GlErrorChecker() {
    }

    /** Logs and clears every GL error raised since the last check, naming the operation. */
    public static void checkError(String op) {
        int error;
        // GL may hold several error flags at once, so keep reading until GL_NO_ERROR to clear them
        // all.
        while ((error = GLES30.glGetError()) != GLES30.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
