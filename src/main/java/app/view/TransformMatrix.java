/*
 * Keeps model, view and projection 4x4 matrices as 16-float arrays for android.opengl.Matrix, all
 * identity after construction, and combines them on demand. Setters replace a whole matrix, while
 * rotate and scale build up the model matrix in place.
 */
package app.view;

import android.opengl.Matrix;

public class TransformMatrix {

    private float[] modelMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] projectionMatrix = new float[16];

    public TransformMatrix()
    { //Initialise the matrices
        reset();
    }

    public void setLookAt(float eyeX, float eyeY, float eyeZ, float lookX, float lookY, float lookZ, float upX, float upY, float upZ)
    {
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    public void reset()
    {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
    }

    /**
     * Clears only the model matrix, keeping the camera and projection set by setLookAt and by
     * setFrustum or setOrtho.
     */
    public void resetModel()
    {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public void setFrustum(float left, float right, float bottom, float top, float near, float far)
    {
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * rotateM post-multiplies, so the newest transform acts on vertices first: rotate then scale
     * gives model = R * S, which scales a vertex before rotating it.
     */
    public void rotate(float angle, float x, float y, float z)
    {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z)
    {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }

    public void setOrtho(float left,float right,float bottom,float top,float near,float far)
    {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * Allocates a fresh array on each call, so callers may keep or change it without touching the
     * stored matrices.
     */
    public float[] getMvpMatrix()
    {
        float[] result = new float[16];
        //Multiply in reverse order -> model -> view -> projection
        float[] viewModel = new float[16];
        Matrix.multiplyMM(viewModel,0, viewMatrix,0, modelMatrix,0);
        // multiplyMM output is kept apart from its inputs here; the combined
        // matrix is projection * view * model.
        Matrix.multiplyMM(result,0, projectionMatrix,0,viewModel,0);
        return result;
    }




}
