/*
 * Owns a GL2 canvas and the renderer that draws into it, and receives the canvas's GL events. init
 * sets up depth testing and lighting once, reshape passes the new size to the renderer, and
 * display has the renderer draw a frame. The scene root and camera path are plain fields read on
 * every frame, so they must be set before the canvas first displays.
 */
package de.mellanix.jogl;

import de.mellanix.scene.SceneGraphComponent;
import de.mellanix.scene.SceneGraphPath;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;

/**
 * Draws a scene graph, seen from the camera at the end of its camera path, into a canvas of its
 * own.
 */
public class Viewer implements GLEventListener {
	protected JOGLRenderer renderer;

	private SceneGraphComponent sceneRoot;

	private SceneGraphPath cameraPath;

	public Viewer() {
		GLCanvas canvas = new GLCanvas(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
		canvas.addGLEventListener(this);
		renderer = new JOGLRenderer(this, canvas);
	}

	public SceneGraphComponent getSceneRoot() {
		return sceneRoot;
	}

	public void setSceneRoot(SceneGraphComponent sceneRoot) {
		this.sceneRoot = sceneRoot;
	}

	public SceneGraphPath getCameraPath() {
		return cameraPath;
	}

	public void setCameraPath(SceneGraphPath cameraPath) {
		this.cameraPath = cameraPath;
	}

	public void init(GLAutoDrawable gla) {
		GL2 gl = gla.getGL().getGL2();
		// Depth testing relies on the depth buffer that the renderer clears each frame.
		gl.glEnable(GL2.GL_DEPTH_TEST);
		// a head light: light 0 shines along the view direction
		gl.glEnable(GL2.GL_LIGHTING);
		gl.glEnable(GL2.GL_LIGHT0);
		// GL_COLOR_MATERIAL lets the renderer's glColor calls set the lit material, so faces keep
		// their colours; GL_NORMALIZE rescales the renderer's cross product normals.
		gl.glEnable(GL2.GL_COLOR_MATERIAL);
		gl.glEnable(GL2.GL_NORMALIZE);
	}

	public void display(GLAutoDrawable gla) {
		renderer.render(gla.getGL().getGL2());
	}

	public void reshape(GLAutoDrawable gla, int x, int y, int width, int height) {
		// Only records the size; the renderer applies it as the viewport and aspect ratio on its
		// next render.
		renderer.width = width;
		renderer.height = height;
	}

	public void dispose(GLAutoDrawable gla) {
		// the renderer holds no GL objects
	}
}
