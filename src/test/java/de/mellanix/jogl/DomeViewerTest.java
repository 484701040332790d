/*
 * For each dome viewer, opens the example window and adds a second listener that reads one pixel
 * at each point of MIDDLES after every frame. It then drives the canvas until two frames are read
 * or twenty seconds pass. Finally it checks that each face's area shows its side's colour, that
 * the uncovered point stays black, and that the camera component's matrix ends where it started.
 */
package de.mellanix.jogl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.mellanix.scene.SceneGraphComponent;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.awt.GLCanvas;
import javax.swing.JFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * Opens each dome viewer on the example's box and reads the middle of each area of its layout.
 */
@RunWith(Parameterized.class)
public class DomeViewerTest {
	// window coordinates of the middle of each face's area, in the order of the faces, then of a
	// point right of the top face's area that no face covers
	private static final double[][] MIDDLES = {
		{ 0, 0.25 }, { 0.75, 0.25 }, { 0, -0.75 }, { -0.75, 0.25 }, { 0, 0.75 }, { 0, -0.25 }, { 0.9, 0.75 } };

	@Parameters(name = "{0}")
	public static Object[] viewers() {
		return new Object[] { DomeViewer2.class, DomeViewerD.class };
	}

	@Parameter
	public Class<? extends Viewer> type;

	@Test
	public void eachAreaShowsTheSideItsFaceLooksAt() throws Exception {
		Viewer viewer = type.newInstance();
		JFrame frame = DomeExample.show(viewer);
		final GLCanvas canvas = viewer.renderer.theCanvas;
		final int[][] seen = new int[MIDDLES.length][3];
		// Kept in one-element arrays so that the anonymous listener can write counts and colours
		// the test reads afterwards.
		final int[] frames = { 0 };
		// Added after the viewer registered itself, so its display runs after the viewer's and
		// reads the finished frame.
		canvas.addGLEventListener(new GLEventListener() {
			public void display(GLAutoDrawable gla) {
				ByteBuffer pixel = ByteBuffer.allocateDirect(4);
				for (int i = 0; i < MIDDLES.length; i++) {
					// Maps -1..1 to pixels: on a canvas 800 wide, x = 0.75 gives 1.75 / 2 * 800 =
					// 700.
					int x = (int) ((MIDDLES[i][0] + 1) / 2 * canvas.getWidth());
					int y = (int) ((MIDDLES[i][1] + 1) / 2 * canvas.getHeight());
					// glReadPixels counts rows from the bottom, which matches y growing upward in
					// MIDDLES.
					gla.getGL().glReadPixels(x, y, 1, 1, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, pixel);
					for (int c = 0; c < 3; c++) {
						// & 0xff turns the signed byte into 0 to 255.
						seen[i][c] = pixel.get(c) & 0xff;
					}
				}
				frames[0]++;
			}

			public void init(GLAutoDrawable gla) {
			}

			public void reshape(GLAutoDrawable gla, int x, int y, int width, int height) {
			}

			public void dispose(GLAutoDrawable gla) {
			}
		});
		// Index 1 of the example's path is the camera component.
		SceneGraphComponent cameraComponent = (SceneGraphComponent) viewer.getCameraPath().get(1);
		// A snapshot compared at the end: whatever a viewer does to the camera during a frame must
		// be undone by the frame's end.
		double[] before = cameraComponent.getTransformation().getMatrix();
		// The twenty second limit ends the loop even if the canvas never draws; the assertion
		// below then reports how many frames ran.
		for (long end = System.currentTimeMillis() + 20000; frames[0] < 2 && System.currentTimeMillis() < end; ) {
			canvas.display();
			Thread.sleep(20);
		}
		frame.dispose();

		assertTrue("drew " + frames[0] + " frames", frames[0] >= 2);
		for (int i = 0; i < 6; i++) {
			for (int c = 0; c < 3; c++) {
				// A tolerance of 2 allows for rounding when colours become bytes, so a channel of
				// 1 must read 253 to 255.
				assertEquals("face " + i, 255 * DomeExample.COLORS[i][c], seen[i][c], 2);
			}
		}
		// The point (0.9, 0.75) must keep the clear colour, black by default, because no face
		// covers it.
		assertArrayEquals("outside the faces", new int[3], seen[6]);
		assertArrayEquals(before, cameraComponent.getTransformation().getMatrix(), 1e-9);
	}
}
