/*
 * A GLSurfaceView that requests an OpenGL ES 2 context before setting its renderer, a
 * GLFrameRenderer starting at 1280x720.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLFrameSurface extends GLSurfaceView{

	public GLFrameRenderer			glFrameRender;

	public GLFrameSurface(Context context) {
		super(context);

		setEGLContextClientVersion(2);
		glFrameRender = new GLFrameRenderer(this, 1280, 720);
		this.setRenderer(glFrameRender);
	}
}
