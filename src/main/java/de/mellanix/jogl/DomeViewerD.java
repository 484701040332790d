/*
 * Draws the scene into six square off-screen textures each frame, one per cube direction, and then
 * lays them out on the window as a cross of textured quads. init creates matching texture, depth
 * renderbuffer and framebuffer names that display later picks by face index i, so init has to be
 * called first. Before each pass, display rotates a transformation on the camera path and lets the
 * base Viewer render. It then applies the opposite rotation so the scene graph is unchanged
 * afterwards. The texs, fbos and rbuffer arrays and the width and height fields are shared by both
 * methods.
 */
package de.mellanix.jogl;

import de.mellanix.math.MatrixBuilder;
import de.mellanix.scene.SceneGraphComponent;
import de.mellanix.scene.SceneGraphPath;
import de.mellanix.scene.Transformation;
import de.mellanix.util.CameraUtility;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

public class DomeViewerD extends Viewer {
	/**
	 * Color target for each face; texs[i] is attached to fbos[i] in init and drawn on face i's
	 * quad in display.
	 */
	private int[] texs = new int[6];

	private int[] fbos = new int[6];

	/**
	 * Per-face depth storage, matching the texture size, so hidden surfaces are resolved inside
	 * each off-screen pass.
	 */
	private int[] rbuffer = new int[6];

	/**
	 * Edge length of every face image; one RGBA8 texture is 1024 × 1024 × 4 = 4 MiB, so the six
	 * color textures need 24 MiB.
	 */
	private int width = 1024 , height = 1024;

	public DomeViewerD() {
		super();
	}

	/**
	 * Requires a current GL context; the names generated here are kept and reused every frame, and
	 * super.init runs only once the framebuffers exist.
	 */
	public void init(GLAutoDrawable gla) {
		GL2 gl = gla.getGL().getGL2();
		// texture
		gl.glGenTextures(6, texs, 0);

		// renderbuffer
		gl.glGenRenderbuffers(6, rbuffer, 0);

		// create the fbo
		gl.glGenFramebuffers(6, fbos, 0);

		for (int i = 0; i < 6; i++) {

			// bind texture
			gl.glBindTexture(GL2.GL_TEXTURE_2D, texs[i]);

			// init texture
			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MAG_FILTER, GL2.GL_LINEAR);
			// Plain linear filtering is needed because only mip level 0 exists; a mipmap min
			// filter would make the texture incomplete.
			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MIN_FILTER, GL2.GL_LINEAR);

			// Clamping keeps texels from the far edge out of the borders where neighbouring faces
			// touch.
			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_S, GL2.GL_CLAMP_TO_EDGE);
			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_T, GL2.GL_CLAMP_TO_EDGE);

			// create texture image (empty)
			gl.glTexImage2D(
			    GL2.GL_TEXTURE_2D,
			    0,
				GL2.GL_RGBA8,
			    width,
			    height,
			    0,
				GL2.GL_RGBA, 

			    GL2.GL_UNSIGNED_BYTE,
			    null);

			// create render buffer as depth buffer
			gl.glBindRenderbuffer(GL2.GL_RENDERBUFFER, rbuffer[i]);

			gl.glRenderbufferStorage(
			    GL2.GL_RENDERBUFFER,
			    GL2.GL_DEPTH_COMPONENT,
			    width,
			    height);

			// assign the color and depth buffer (render buffer) to a frame
			// buffer
			gl.glBindFramebuffer(GL2.GL_FRAMEBUFFER, fbos[i]);

			// Level 0 of texs[i] is the color attachment, so while fbos[i] is bound, draws land in
			// this texture rather than on screen.
			gl.glFramebufferTexture2D(
			    GL2.GL_FRAMEBUFFER,
			    GL2.GL_COLOR_ATTACHMENT0,
			    GL2.GL_TEXTURE_2D,
			    texs[i],
			    0);

			gl.glFramebufferRenderbuffer(
			    GL2.GL_FRAMEBUFFER ,
			    GL2.GL_DEPTH_ATTACHMENT,
			    GL2.GL_RENDERBUFFER,
			    rbuffer[i]);
		}
		// and back to window-system-provided framebuffer
		gl.glBindFramebuffer(GL2.GL_FRAMEBUFFER, 0);
		// and unbind the renderbuffer
		gl.glBindRenderbuffer(GL2.GL_RENDERBUFFER, 0);

		// The base Viewer is set up last, with the window framebuffer bound again.
		super.init(gla);
	}

	/**
	 * Fills all six textures first and composites them second; the inverse rotation after each
	 * pass keeps the turns from piling up across faces.
	 */
	public void display(GLAutoDrawable gla) {
		GL2 gl2 = gla.getGL().getGL2();

		//create spherical cubemap
		double axis[] = new double[3];
		double angle = 0;

		for (int i = 0; i < 6; i++) {
			
			// Binding fbos[i] sends GL drawing to texs[i] and rbuffer[i] until another framebuffer
			// is bound.
			gl2.glBindFramebuffer(GL2.GL_FRAMEBUFFER, fbos[i]);

			// Sets face i's view: 0 keeps the heading, 1, 2 and 3 turn about y by −90°, 180° and
			// +90°, and 4 and 5 tilt about x by +90° and −90°.
			switch (i) {
				case 0 :
					axis = new double[] { 0, 1, 0 };
					angle = 0;
					break;
				case 1 :
					axis = new double[] { 0, 1, 0 };
					angle = -Math.PI / 2;
					break;
				case 2 :
					axis = new double[] { 0, 1, 0 };
					angle = Math.PI;
					break;
				case 3 :
					axis = new double[] { 0, 1, 0 };
					angle = Math.PI / 2;
					break;
				case 4 :
					axis = new double[] { 1, 0, 0 };
					angle = Math.PI / 2;
					break;
				case 5 :
					axis = new double[] { 1, 0, 0 };
					angle = -Math.PI / 2;
					break;
			}

			// With a square image, 90° covers a quarter turn, so adjacent faces meet edge to edge.
			CameraUtility.getCamera(renderer.theViewer).setFieldOfView(90);

			SceneGraphPath sgp = renderer.theViewer.getCameraPath();
			// The element two from the end of the camera path is cast to SceneGraphComponent, and
			// its transformation is rotated instead of the camera.
			SceneGraphComponent sgc = (SceneGraphComponent) sgp.get(sgp.getLength() - 2);

			Transformation tr = sgc.getTransformation();

			MatrixBuilder.euclidean(tr).rotate(angle, axis).assignTo(tr);

			// Each off-screen pass is given the 1024 texture size rather than the canvas size.
			renderer.width = width;
			renderer.height = height;

			super.display(gla);

			// undo the rotation
			MatrixBuilder.euclidean(tr).rotate(-angle, axis).assignTo(tr);
			
		}

		gl2.glBindFramebuffer(GL2.GL_FRAMEBUFFER, 0);

		// clear buffer
		gl2.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl2.glClear(GL2.GL_COLOR_BUFFER_BIT);

		// set viewport to window size
		gl2.glViewport(0, 0, renderer.theCanvas.getWidth(), renderer.theCanvas.getHeight());

		// set orthogonal view
		gl2.glMatrixMode(GL2.GL_MODELVIEW);
		// Identity modelview and projection make the glVertex2d values clip coordinates, so −1..1
		// covers the full viewport.
		gl2.glLoadIdentity();
		gl2.glMatrixMode(GL2.GL_PROJECTION);
		gl2.glLoadIdentity();
		gl2.glMatrixMode(GL2.GL_TEXTURE);
		gl2.glLoadIdentity();
		// no depth test
		gl2.glDisable(GL2.GL_DEPTH_TEST);
		gl2.glDisable(GL2.GL_LIGHTING);
		// activate texture
		gl2.glEnable(GL2.GL_TEXTURE_2D);

		// white base color so the textures are not tinted
		gl2.glColor3f(1, 1, 1);

		// request the very best texture interpolation possible
		gl2.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);

		// draw quads
		
		gl2.glBindTexture(GL2.GL_TEXTURE_2D, texs[0]);
		
		// Face 0 fills x −0.5..0.5, y 0..0.5; every cell is 1 wide by 0.5 high, so on a square
		// window each face looks twice as wide as tall.
		gl2.glBegin(GL2.GL_QUADS);
		{
			gl2.glTexCoord2i(0, 1);
			gl2.glVertex2d(-0.5, 0.5);

			gl2.glTexCoord2i(1, 1);
			gl2.glVertex2d(0.5, 0.5);

			gl2.glTexCoord2i(1, 0);
			gl2.glVertex2d(0.5, 0);

			gl2.glTexCoord2i(0, 0);
			gl2.glVertex2d(-0.5, 0);
		}
		gl2.glEnd();
		
		
		// Face 1 sits right of face 0, at x 0.5..1.
		gl2.glBindTexture(GL2.GL_TEXTURE_2D, texs[1]);
		gl2.glBegin(GL2.GL_QUADS);
		{
			gl2.glTexCoord2f(0, 1);
			gl2.glVertex2d(0.5, 0.5);

			gl2.glTexCoord2f(1, 1);
			gl2.glVertex2d(1, 0.5);

			gl2.glTexCoord2f(1, 0);
			gl2.glVertex2d(1, 0);

			gl2.glTexCoord2f(0, 0);
			gl2.glVertex2d(0.5, 0);
		}
		gl2.glEnd();
		
		// Face 3 sits left of face 0, at x −1..−0.5.
		gl2.glBindTexture(GL2.GL_TEXTURE_2D, texs[3]);
		gl2.glBegin(GL2.GL_QUADS);
		{
			gl2.glTexCoord2f(0, 1);
			gl2.glVertex2d(-1, 0.5);

			gl2.glTexCoord2f(1, 1);
			gl2.glVertex2d(-0.5, 0.5);

			gl2.glTexCoord2f(1, 0);
			gl2.glVertex2d(-0.5, 0);

			gl2.glTexCoord2f(0, 0);
			gl2.glVertex2d(-1, 0);
		}
		gl2.glEnd();
		
		// Face 2 sits at the bottom, y −1..−0.5, with u running from x 0.5 to −0.5 and v = 1 at y
		// −1, which turns its image 180°.
		gl2.glBindTexture(GL2.GL_TEXTURE_2D, texs[2]);
		gl2.glBegin(GL2.GL_QUADS);
		{
			gl2.glTexCoord2f(0, 1);
			gl2.glVertex2d(0.5, -1);

			gl2.glTexCoord2f(1, 1);
			gl2.glVertex2d(-0.5, -1);

			gl2.glTexCoord2f(1, 0);
			gl2.glVertex2d(-0.5, -0.5);

			gl2.glTexCoord2f(0, 0);
			gl2.glVertex2d(0.5, -0.5);
		}
		gl2.glEnd();
		
		// Face 4 sits above face 0, at y 0.5..1.
		gl2.glBindTexture(GL2.GL_TEXTURE_2D, texs[4]);
		gl2.glBegin(GL2.GL_QUADS);
		{
			gl2.glTexCoord2f(0, 1);
			gl2.glVertex2d(-0.5, 1);

			gl2.glTexCoord2f(1, 1);
			gl2.glVertex2d(0.5, 1);

			gl2.glTexCoord2f(1, 0);
			gl2.glVertex2d(0.5, 0.5);

			gl2.glTexCoord2f(0, 0);
			gl2.glVertex2d(-0.5, 0.5);
		}
		gl2.glEnd();
		
		// Face 5 sits below face 0, at y −0.5..0.
		gl2.glBindTexture(GL2.GL_TEXTURE_2D, texs[5]);
		gl2.glBegin(GL2.GL_QUADS);
		{
			gl2.glTexCoord2f(0, 1);
			gl2.glVertex2d(-0.5, 0);

			gl2.glTexCoord2f(1, 1);
			gl2.glVertex2d(0.5, 0);

			gl2.glTexCoord2f(1, 0);
			gl2.glVertex2d(0.5, -0.5);

			gl2.glTexCoord2f(0, 0);
			gl2.glVertex2d(-0.5, -0.5);
		}
		gl2.glEnd();
		
		// deactivate texture
		gl2.glBindTexture(GL2.GL_TEXTURE_2D, 0);
		
		// reactivate state
		gl2.glEnable(GL2.GL_DEPTH_TEST);
		// Depth testing and lighting come back on and texturing goes off, ready for the next
		// frame's scene passes.
		gl2.glEnable(GL2.GL_LIGHTING);
		gl2.glDisable(GL2.GL_TEXTURE_2D);
	}

}
