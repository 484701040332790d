/*
 * Builds a box spanning -1 to 1 on each axis, one coloured face per side, and puts an
 * untransformed camera component under the root so the camera sits at the box's centre. It hands
 * both to a viewer and shows the viewer's canvas in an 800 by 800 window. show returns the frame
 * so that the test can reuse it.
 */
package de.mellanix.jogl;

import de.mellanix.scene.Camera;
import de.mellanix.scene.IndexedFaceSet;
import de.mellanix.scene.SceneGraphComponent;
import de.mellanix.scene.SceneGraphPath;

import javax.swing.JFrame;

/**
 * Opens a dome viewer on a box of six coloured sides around the camera: DomeViewer2, or
 * DomeViewerD when the first argument names it.
 */
public class DomeExample {
	// the sides at -z, +x, +z, -x, +y and -y, in the order of the dome's faces, seen from inside
	static final int[][] SIDES = {
		{ 0, 1, 3, 2 }, { 1, 5, 7, 3 }, { 4, 6, 7, 5 }, { 0, 2, 6, 4 }, { 2, 3, 7, 6 }, { 0, 4, 5, 1 } };

	/**
	 * One RGB colour per side, in the order of SIDES; the test compares each face's area with
	 * these values.
	 */
	static final double[][] COLORS = {
		{ 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 }, { 1, 1, 0 }, { 1, 0, 1 }, { 0, 1, 1 } };

	public static void main(String[] args) {
		// args.length is checked first, so running with no arguments falls back to DomeViewer2
		// instead of failing on args[0].
		show(args.length > 0 && args[0].equals("DomeViewerD") ? new DomeViewerD() : new DomeViewer2());
	}

	static JFrame show(Viewer viewer) {
		double[][] corners = new double[8][];
		for (int i = 0; i < 8; i++) {
			// Bits 0, 1 and 2 of i pick -1 or 1 for x, y and z, so corner 5 (binary 101) is (1,
			// -1, 1); SIDES indexes these corners.
			corners[i] = new double[] { (i & 1) * 2 - 1, (i & 2) - 1, (i & 4) / 2 - 1 };
		}
		SceneGraphComponent root = new SceneGraphComponent();
		root.setGeometry(new IndexedFaceSet(corners, SIDES, COLORS));
		SceneGraphComponent cameraComponent = new SceneGraphComponent();
		root.addChild(cameraComponent);
		viewer.setSceneRoot(root);
		// The path runs root, camera component, camera: the renderer inverts the transformations
		// of every node before the last, and CameraUtility takes the camera from the last.
		viewer.setCameraPath(new SceneGraphPath(root, cameraComponent, new Camera()));

		JFrame frame = new JFrame(viewer.getClass().getSimpleName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(viewer.renderer.theCanvas);
		frame.setSize(800, 800);
		frame.setVisible(true);
		return frame;
	}
}
