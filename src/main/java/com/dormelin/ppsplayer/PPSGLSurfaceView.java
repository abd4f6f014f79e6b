/*
 * PPSGLSurfaceView builds its PPSRenderer in the constructor, and the renderer's GL callbacks then
 * run on the view's GL thread. In hard-decode mode, onSurfaceCreated makes the external texture
 * and publishes surface, so surface is null until the GL surface exists. The video size setters
 * pass straight through to the SurfaceTexture's buffer size. takephoto reads pixels on the GL
 * thread via queueEvent. decode_mode chooses, at each onDrawFrame, between the inherited YUV
 * drawing and the external-texture program.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view CameraPlayer plays into. Soft decoding writes YUV frames into the renderer's y, u
 * and v buffers; hard decoding has MediaCodec draw onto {@link #surface}, whose frames the
 * renderer draws as an external texture. Pinch and drag zoom and move the picture in both modes.
 */
public class PPSGLSurfaceView extends GLSurfaceView {
    /** Where MediaCodec renders in hard-decode mode; set once the GL surface exists. */
    public Surface surface;
    public final PPSRenderer renderer;
    private int videoWidth;
    private int videoHeight;

    public PPSGLSurfaceView(Context context) {
        super(context);
        // GLSurfaceView needs the client version set before setRenderer.
        setEGLContextClientVersion(2);
        renderer = new PPSRenderer(this);
        setRenderer(renderer);
    }

    /** The hard-decoded video's size, which the codec's frames on {@link #surface} have. */
    public void setVideoWidth(int width) {
        // Each setter passes both sizes; the one not yet set is still 0, which setBufferSize skips
        // until both are known.
        videoWidth = width;
        renderer.setBufferSize(videoWidth, videoHeight);
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
        renderer.setBufferSize(videoWidth, videoHeight);
    }

    /** Saves what the view shows now as a JPEG at path; the listener gets the path or the error. */
    public void takephoto(final String path, final CameraPlayerListener listener) {
        // queueEvent runs this on the GL thread, where the context is current so glReadPixels can
        // read the drawn frame; the listener is called on that thread too.
        queueEvent(() -> {
            int width = getWidth();
            int height = getHeight();
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            int[] colors = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    // GL returns rows bottom-up, so bitmap row 0 reads the last GL row: at height
                    // 3 and width 4 it starts at byte (2*4+column)*4.
                    int at = ((height - 1 - row) * width + column) * 4;
                    // Packs the R, G and B bytes into one ARGB int with alpha forced opaque; the
                    // read alpha byte is dropped.
                    colors[row * width + column] = 0xff000000 | (pixels.get(at) & 0xff) << 16
                            | (pixels.get(at + 1) & 0xff) << 8 | (pixels.get(at + 2) & 0xff);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                listener.PPSuccessHandler(path);
            } catch (IOException e) {
                listener.PPFailureError(CameraPlayer.STORAGE_PERMISSION_DENIED);
            }
        });
    }

    /** GLFrameRenderer's YUV drawing plus the hard-decode mode, which draws the codec's frames. */
    public static class PPSRenderer extends GLFrameRenderer {
        /**
         * Any decode_mode other than HARD_DECODE_MODE draws the inherited YUV path.
         */
        public final int SOFT_DECODE_MODE = 0;
        public final int HARD_DECODE_MODE = 1;
        public int decode_mode = SOFT_DECODE_MODE;

        /**
         * 1.0 - y undoes the vertical flip in GLProgram's texture coordinates, so the
         * SurfaceTexture matrix gets coordinates with the origin at the bottom left.
         */
        private static final String EXTERNAL_VERTEX_SHADER = "attribute vec4 vPosition;\n"
                + "attribute vec2 a_texCoord;\n"
                + "uniform mat4 st_matrix;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "  gl_Position = vPosition;\n"
                + "  tc = (st_matrix * vec4(a_texCoord.x, 1.0 - a_texCoord.y, 0.0, 1.0)).xy;\n"
                + "}\n";
        private static final String EXTERNAL_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES tex;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(tex, tc);\n"
                + "}\n";

        private final PPSGLSurfaceView view;
        private SurfaceTexture surfaceTexture;
        private int externalProgram;
        private int externalTexture;
        private final float[] textureMatrix = new float[16];

        PPSRenderer(PPSGLSurfaceView view) {
            super(view, 1280, 720);
            this.view = view;
        }

        void setBufferSize(int width, int height) {
            // Applied only once surfaceTexture exists and both sizes are positive;
            // onSurfaceCreated reapplies the view's size afterwards.
            if (surfaceTexture != null && width > 0 && height > 0) {
                surfaceTexture.setDefaultBufferSize(width, height);
            }
        }

        public void switchmode(int mode) {
            decode_mode = mode;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            super.onSurfaceCreated(gl, config);
            // Built after the inherited set-up, while the new GL context is current.
            externalProgram = GLProgram.createProgram(EXTERNAL_VERTEX_SHADER, EXTERNAL_FRAGMENT_SHADER);
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            externalTexture = texture[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, externalTexture);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Each new codec frame on the texture asks the view for a redraw.
            surfaceTexture = new SurfaceTexture(externalTexture);
            surfaceTexture.setOnFrameAvailableListener(texture1 -> view.requestRender());
            setBufferSize(view.videoWidth, view.videoHeight);
            // Set last, so surface is non-null only once the texture and its buffer size are
            // ready.
            view.surface = new Surface(surfaceTexture);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (decode_mode != HARD_DECODE_MODE) {
                super.onDrawFrame(gl);
                return;
            }
            // updateTexImage latches the newest codec frame and must run on the GL thread; the
            // matrix is read after it because it describes that frame.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureMatrix);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(externalProgram);
            // The quad comes from prog, so hard-decoded frames get the same zoom and shift as
            // soft-decoded ones.
            prog.drawQuad(externalProgram, "vPosition", "a_texCoord");
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(externalProgram, "st_matrix"), 1, false, textureMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, externalTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(externalProgram, "tex"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        /** Pinch: scales by factor around the touched point (view pixels). */
        public int zoom3(float factor, float touchX, float touchY) {
            // At least 1 avoids dividing by zero before layout; touch (0,0) maps to GL (-1, 1) and
            // the view's centre to (0, 0).
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            return zoom(factor, 2f * touchX / width - 1f, 1f - 2f * touchY / height);
        }

        /** Drag: moves by the distance (view pixels) since the last position. */
        public int move3(float distanceX, float distanceY, float preDistanceX, float preDistanceY) {
            // Example: a distance of 150 after a previous 100 moves the picture by 50 pixels.
            return prog.move2(distanceX - preDistanceX, distanceY - preDistanceY, view.getWidth(), view.getHeight());
        }
    }
}
