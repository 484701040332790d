/*
 * Draws one frame per call: it sets the viewport and a perspective frustum from the camera, then
 * loads the inverse of the camera path's transformations as the view matrix. After that it walks
 * the scene tree depth first, drawing each component's faces under its accumulated transformation.
 * width and height come from the viewer's reshape, and the viewer's scene root and camera path
 * must be set before the first frame.
 */
package de.mellanix.jogl;

import com.jogamp.opengl.math.FloatUtil;
import de.mellanix.scene.Camera;
import de.mellanix.scene.IndexedFaceSet;
import de.mellanix.scene.SceneGraphComponent;
import de.mellanix.scene.SceneGraphPath;
import de.mellanix.util.CameraUtility;

import javax.media.opengl.GL2;
import javax.media.opengl.awt.GLCanvas;

/**
 * Draws a viewer's scene graph through its camera into the bound framebuffer, width by height
 * pixels.
 */
public class JOGLRenderer {
	public Viewer theViewer;

	public GLCanvas theCanvas;

	public int width, height;

	public JOGLRenderer(Viewer viewer, GLCanvas canvas) {
		theViewer = viewer;
		theCanvas = canvas;
	}

	public void render(GL2 gl) {
		gl.glViewport(0, 0, width, height);
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

		Camera camera = CameraUtility.getCamera(theViewer);
		// Half the frustum's height at the near plane: with 60 degrees and near 0.1, top = 0.1 *
		// tan(30°) ≈ 0.0577, and an 800 by 800 canvas gives right = top.
		double top = camera.getNear() * Math.tan(Math.toRadians(camera.getFieldOfView()) / 2);
		double right = top * width / height;
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustum(-right, right, -top, top, camera.getNear(), camera.getFar());

		// the inverse of the path's transformations: their inverses, the camera's end first
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		SceneGraphPath path = theViewer.getCameraPath();
		// Starts at length - 2 because the last node is the camera, not a component; for root,
		// camera component, camera it multiplies the camera component's inverse first, then the
		// root's, giving (root · component)^-1.
		for (int i = path.getLength() - 2; i >= 0; i--) {
			// Every node of the path but the last must be a SceneGraphComponent, or this cast
			// throws.
			double[] m = ((SceneGraphComponent) path.get(i)).getTransformation().getMatrix();
			float[] f = new float[16];
			for (int j = 0; j < 16; j++) {
				f[j] = (float) m[j];
			}
			// Transformation matrices are row major and OpenGL expects column major, hence the
			// transpose variant.
			gl.glMultTransposeMatrixf(FloatUtil.invertMatrix(f, new float[16]), 0);
		}
		draw(gl, theViewer.getSceneRoot());
	}

	private void draw(GL2 gl, SceneGraphComponent sgc) {
		// The push and pop confine this component's transformation to itself and its subtree, so
		// the next sibling starts from the parent's matrix.
		gl.glPushMatrix();
		gl.glMultTransposeMatrixd(sgc.getTransformation().getMatrix(), 0);
		IndexedFaceSet ifs = sgc.getGeometry();
		if (ifs != null) {
			double[][] v = ifs.getVertices();
			for (int f = 0; f < ifs.getFaces().length; f++) {
				int[] face = ifs.getFaces()[f];
				double[] a = v[face[0]], b = v[face[1]], c = v[face[2]];
				double ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
				double wx = c[0] - a[0], wy = c[1] - a[1], wz = c[2] - a[2];
				// The normal is the cross product of the edges a→b and a→c, so each face needs at
				// least three vertices; counter-clockwise order makes it point out of the front,
				// and Viewer's GL_NORMALIZE scales it to unit length.
				gl.glNormal3d(uy * wz - uz * wy, uz * wx - ux * wz, ux * wy - uy * wx);
				// Colours are indexed like faces, so faceColors needs at least as many entries as
				// there are faces.
				gl.glColor3dv(ifs.getFaceColors()[f], 0);
				gl.glBegin(GL2.GL_POLYGON);
				for (int i : face) {
					gl.glVertex3dv(v[i], 0);
				}
				gl.glEnd();
			}
		}
		for (SceneGraphComponent child : sgc.getChildren()) {
			draw(gl, child);
		}
		gl.glPopMatrix();
	}
}
