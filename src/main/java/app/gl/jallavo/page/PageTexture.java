/*
 * Builds a grid of vertices and the triangle indices that join them. The indices are made once;
 * the vertex positions come from vertex(), which subclasses override, and layout() rebuilds them.
 * Each draw() sets the shader uniforms from offset, scale and the RenderContext, then draws the
 * grid from client-side buffers. The fragment shader turns each page point into an angle and a
 * distance t, bends t through the lens polynomial, and samples the fisheye texture there. Shader
 * compile and link failures are only logged.
 */
package app.gl.jallavo.page;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.util.Log;

import app.view.GlErrorChecker;
import app.view.RenderContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A flat page, the square -1..1 at z = 0, drawn with the camera's external (OES) texture. Unrolled,
 * the page shows a part of the panorama cut from the fisheye circle: across it the angle around
 * the circle (its share of the full turn is the scale, starting from the offset, both in turns),
 * up it the distance from the center to the rim. Otherwise the page shows the circle as it is.
 * The circle's place and lens curve come from the RenderContext. Built and drawn on the GL thread.
 */
public class PageTexture {
    private static final String TAG = "PageTexture";
    /**
     * 32 by 16 cells give 33 by 17 = 561 vertices and 3072 indices, so every index fits in a
     * short.
     */
    static final int COLUMNS = 32;
    static final int ROWS = 16;
    /** x, y, z, then the page point. */
    private static final int STRIDE = 5;

    /**
     * Transforms the position by uMvp and passes the page point through unchanged.
     */
    private static final String VERTEX_SHADER = "#version 300 es\n"
            + "uniform mat4 uMvp;\n"
            + "in vec4 aPosition;\n"
            + "in vec2 aPage;\n"
            + "out vec2 vPage;\n"
            + "void main() {\n"
            + "  gl_Position = uMvp * aPosition;\n"
            + "  vPage = aPage;\n"
            + "}\n";

    /**
     * r = c0 + c1 t + c2 t^2 + c3 t^3 + c4 t^4, evaluated in Horner form. Unrolled with offset 0
     * and scale 0.5, page x 0 gives angle -pi/2 and x 1 gives pi/2. In disc mode the corners of
     * the square have t > 1 and are drawn black.
     */
    private static final String FRAGMENT_SHADER = "#version 300 es\n"
            + "#extension GL_OES_EGL_image_external_essl3 : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "uniform bool uUnrolled;\n"
            + "uniform float uOffset;\n"
            + "uniform float uScale;\n"
            + "uniform vec2 uCenter;\n"
            + "uniform vec2 uRadius;\n"
            + "uniform float uCoefficients[5];\n"
            + "in vec2 vPage;\n"
            + "out vec4 fragColor;\n"
            + "void main() {\n"
            + "  float angle;\n"
            + "  float t;\n"
            + "  if (uUnrolled) {\n"
            + "    angle = 6.2831853 * (uOffset + (vPage.x - 0.5) * uScale);\n"
            + "    t = vPage.y;\n"
            + "  } else {\n"
            + "    vec2 disc = vPage * 2.0 - 1.0;\n"
            + "    angle = atan(disc.y, disc.x);\n"
            + "    t = length(disc);\n"
            + "  }\n"
            + "  float r = uCoefficients[0] + t * (uCoefficients[1] + t * (uCoefficients[2]"
            + " + t * (uCoefficients[3] + t * uCoefficients[4])));\n"
            + "  vec2 point = uCenter + uRadius * r * vec2(cos(angle), -sin(angle));\n"
            + "  fragColor = t > 1.0 ? vec4(0.0, 0.0, 0.0, 1.0) : texture(uTexture, point);\n"
            + "}\n";

    /**
     * Interleaved, STRIDE floats per vertex, row by row.
     */
    private final FloatBuffer vertices;
    private final ShortBuffer indices;
    private final int program;
    protected float offset = 0;
    /**
     * With the default 0.5, an unrolled page spans half a turn around the circle.
     */
    protected float scale = 0.5f;

    public PageTexture(Context context) {
        // 561 vertices times 5 floats times 4 bytes is 11220 bytes, in a direct, native-order
        // buffer as GL client arrays need.
        vertices = ByteBuffer.allocateDirect((COLUMNS + 1) * (ROWS + 1) * STRIDE * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        indices = ByteBuffer.allocateDirect(COLUMNS * ROWS * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                // Two triangles per cell; for row 0, column 0 they are 0, 1, 33 and 33, 1, 34.
                short corner = (short) (row * (COLUMNS + 1) + column);
                short above = (short) (corner + COLUMNS + 1);
                indices.put(corner).put((short) (corner + 1)).put(above);
                indices.put(above).put((short) (corner + 1)).put((short) (above + 1));
            }
        }
        // Rewinds so glDrawElements reads from the first index.
        indices.position(0);
        program = buildProgram();
        // A subclass's vertex() runs here before that subclass's field initialisers, so a subclass
        // that needs its own fields calls layout() again later.
        layout();
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Like the offset, this only matters for unrolled draws and is used from the next draw() on.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The grid point (u, v), both 0..1 across and up the page, as x, y, z and the page point.
     */
    protected void vertex(float u, float v, float[] out) {
        // Maps u and v from 0..1 onto -1..1; for example, (0.5, 0.5) lands at the origin.
        out[0] = 2 * u - 1;
        out[1] = 2 * v - 1;
        out[2] = 0;
        out[3] = u;
        out[4] = v;
    }

    /** Lays the grid out again from vertex(). */
    protected void layout() {
        float[] point = new float[STRIDE];
        vertices.position(0);
        for (int row = 0; row <= ROWS; row++) {
            for (int column = 0; column <= COLUMNS; column++) {
                // Fills vertices in the order row * (COLUMNS + 1) + column, the same order the
                // indices use; column 32 of row 16 gives u = 1, v = 1.
                vertex(column / (float) COLUMNS, row / (float) ROWS, point);
                vertices.put(point);
            }
        }
    }

    public void draw(int oesTexture, float[] mvp, RenderContext renderContext, boolean unrolled) {
        GLES30.glUseProgram(program);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        // Uniform locations are looked up by name on every draw.
        GLES30.glUniform1i(GLES30.glGetUniformLocation(program, "uTexture"), 0);
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES30.glUniform1i(GLES30.glGetUniformLocation(program, "uUnrolled"), unrolled ? 1 : 0);
        GLES30.glUniform1f(GLES30.glGetUniformLocation(program, "uOffset"), offset);
        GLES30.glUniform1f(GLES30.glGetUniformLocation(program, "uScale"), scale);
        // Pixel coordinates become 0..1 texture coordinates, with y flipped. Example: a 1920x1080
        // frame centered at (960, 540) gives (0.5, 0.5).
        GLES30.glUniform2f(GLES30.glGetUniformLocation(program, "uCenter"),
                renderContext.centerX / renderContext.width, 1 - renderContext.centerY / renderContext.height);
        // The radius is normalised per axis; 500 pixels becomes about 0.26 across and 0.46 up on
        // that frame.
        GLES30.glUniform2f(GLES30.glGetUniformLocation(program, "uRadius"),
                renderContext.radius / renderContext.width, renderContext.radius / renderContext.height);
        GLES30.glUniform1fv(GLES30.glGetUniformLocation(program, "uCoefficients"), 5, renderContext.coefficients, 0);

        int position = GLES30.glGetAttribLocation(program, "aPosition");
        int page = GLES30.glGetAttribLocation(program, "aPage");
        // The buffer position marks where each attribute starts: 0 for x, y, z, and 3 for the page
        // point, with a 20-byte stride.
        vertices.position(0);
        GLES30.glVertexAttribPointer(position, 3, GLES30.GL_FLOAT, false, STRIDE * 4, vertices);
        vertices.position(3);
        GLES30.glVertexAttribPointer(page, 2, GLES30.GL_FLOAT, false, STRIDE * 4, vertices);
        GLES30.glEnableVertexAttribArray(position);
        GLES30.glEnableVertexAttribArray(page);
        // Draws all 3072 indices, that is 1024 triangles.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indices.capacity(), GLES30.GL_UNSIGNED_SHORT, indices);
        GLES30.glDisableVertexAttribArray(position);
        GLES30.glDisableVertexAttribArray(page);
        GlErrorChecker.checkError("draw page");
    }

    private static int buildProgram() {
        int program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, compile(GLES30.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES30.glAttachShader(program, compile(GLES30.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES30.glLinkProgram(program);
        int[] status = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0);
        // The program id is returned and used even when linking failed.
        if (status[0] != GLES30.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES30.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);
        int[] status = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0);
        // The shader id is returned even when compiling failed, so the error shows only in the
        // log.
        if (status[0] != GLES30.GL_TRUE) {
            Log.e(TAG, "compile failed: " + GLES30.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
