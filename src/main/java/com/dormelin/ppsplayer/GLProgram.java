/*
 * GLProgram owns one linked shader program, three plane textures and the zoom state. A caller on
 * the GL thread, where the context is current, calls buildProgram once, then buildTextures with
 * each frame's planes, then drawFrame. zoom and move only change scale and shift, which drawQuad
 * reads at the next draw, so they make no GL calls and can be called between frames. drawQuad
 * takes the program and attribute names as arguments, so another program with the same attributes
 * can draw the same zoomed quad.
 */
package com.dormelin.ppsplayer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The OpenGL ES 2.0 program that draws a YUV420 planar frame: three luminance textures, converted
 * to RGB in the fragment shader, on a quad that zoom and move scale and shift (the picture always
 * covers the view).
 */
public class GLProgram {
    /**
     * Upper bound for scale in zoom; the lower bound of 1 keeps the picture at least as large as
     * the view.
     */
    private static final float MAX_SCALE = 4f;
    private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";
    /**
     * Each plane is a luminance texture, so .r holds its byte as 0..1; subtracting 0.5 centres u
     * and v on zero before they are mixed into the RGB channels.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.770 * u, 1.0);\n"
            + "}\n";
    /**
     * Pairs with the vertex order left-bottom, right-bottom, left-top, right-top: t = 0 sits at
     * the top, so the first row uploaded shows at the top of the view.
     */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int program;
    private final int[] textures = new int[3];
    /**
     * -1 matches no real size, so the first buildTextures always sees a change and generates the
     * textures.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    /** The picture's scale (1 = fills the view) and its centre's shift, in GL coordinates. */
    private float scale = 1f;
    private float shiftX;
    private float shiftY;

    public boolean isProgramBuilt() {
        return program != 0;
    }

    public void buildProgram() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Static so PPSRenderer can build its external-texture program with the same
     * compile-attach-link steps.
     */
    static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Uploads the three planes, (re)creating the textures when the frame size changes. */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // Example: frames of 1280x720 keep the same three textures; a switch to 640x360 deletes
        // them and generates new ones.
        boolean resized = width != videoWidth || height != videoHeight;
        if (resized) {
            // textures[0] is non-zero only after an earlier glGenTextures, so the first call skips
            // the delete.
            if (textures[0] != 0) {
                GLES20.glDeleteTextures(3, textures, 0);
            }
            GLES20.glGenTextures(3, textures, 0);
            videoWidth = width;
            videoHeight = height;
        }
        ByteBuffer[] planes = {y, u, v};
        for (int i = 0; i < 3; i++) {
            // The u and v planes are half size in both directions: 1280x720 gives 640x360; an odd
            // width such as 1281 gives 640 by integer division.
            int planeWidth = i == 0 ? width : width / 2;
            int planeHeight = i == 0 ? height : height / 2;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidth, planeHeight, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i]);
            // Linear filtering smooths the scaled picture; clamping keeps samples at the edges
            // from wrapping to the opposite side.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    public void drawFrame() {
        GLES20.glUseProgram(program);
        // The quad is bound first so the attributes carry the current zoom; sampler i then reads
        // texture unit i.
        drawQuad(program, "vPosition", "a_texCoord");
        String[] samplers = {"tex_y", "tex_u", "tex_v"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Binds the zoomed and shifted quad and its texture coordinates to the program's attributes. */
    void drawQuad(int program, String positionName, String texCoordName) {
        // Example: scale 2 and shiftX 0.5 give left -1.5 and right 2.5, so the picture spills past
        // both view edges at -1 and 1.
        float left = -scale + shiftX;
        float right = scale + shiftX;
        float bottom = -scale + shiftY;
        float top = scale + shiftY;
        int position = GLES20.glGetAttribLocation(program, positionName);
        // Stride 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8,
                floats(new float[]{left, bottom, right, bottom, left, top, right, top}));
        GLES20.glEnableVertexAttribArray(position);
        int texCoord = GLES20.glGetAttribLocation(program, texCoordName);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, floats(TEXTURE_COORDS));
        GLES20.glEnableVertexAttribArray(texCoord);
    }

    private static FloatBuffer floats(float[] values) {
        // A direct buffer in native byte order is what GL reads; position(0) makes it read from
        // the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Scales the picture by factor around the point (centerX, centerY) in GL coordinates (-1..1);
     * returns 1 when the scale changed.
     */
    public int zoom(float factor, float centerX, float centerY) {
        // Clamped to 1..MAX_SCALE; when the scale is already at a limit nothing changes and 0 is
        // returned.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (newScale == scale) {
            return 0;
        }
        // Keeps the point under the centre fixed: scale 1, shift 0, factor 2, centreX 0.5 gives
        // shiftX -0.5, quad -2.5..1.5, and screen x 0.5 still maps to texture 0.75 as before.
        shiftX = centerX - (centerX - shiftX) * newScale / scale;
        shiftY = centerY - (centerY - shiftY) * newScale / scale;
        scale = newScale;
        clampShift();
        return 1;
    }

    /** Shifts the picture by (dx, dy) in GL coordinates; returns 1 when it moved. */
    public int move(float dx, float dy) {
        float oldX = shiftX;
        float oldY = shiftY;
        shiftX += dx;
        shiftY += dy;
        clampShift();
        // Returns 0 when clamping cancels the step; at scale 1 the limit is 0, so every move
        // returns 0.
        return oldX != shiftX || oldY != shiftY ? 1 : 0;
    }

    /** zoom around the view's centre. */
    public int zoom2(float factor, int viewWidth, int viewHeight) {
        return zoom(factor, 0f, 0f);
    }

    /** move by a distance in the view's pixels (y grows downwards). */
    public int move2(float dx, float dy, int viewWidth, int viewHeight) {
        // A view with no size yet returns 0 instead of dividing by zero.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return 0;
        }
        // Pixels become GL units: 100 px on a 1000 px wide view is 0.2; y is negated because GL's
        // y grows upwards.
        return move(2f * dx / viewWidth, -2f * dy / viewHeight);
    }

    private void clampShift() {
        // Example: scale 2 allows shifts in -1..1, keeping left at most -1 and right at least 1,
        // so the picture always covers the view.
        float limit = scale - 1f;
        shiftX = Math.max(-limit, Math.min(limit, shiftX));
        shiftY = Math.max(-limit, Math.min(limit, shiftY));
    }
}
