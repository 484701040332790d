/*
 * Reads the last node of a viewer's camera path and casts it to Camera; the cast throws if the
 * path ends in any other node.
 */
package de.mellanix.util;

import de.mellanix.jogl.Viewer;
import de.mellanix.scene.Camera;
import de.mellanix.scene.SceneGraphPath;

/**
 * Finds a viewer's camera.
 */
public class CameraUtility {
	/**
	 * The camera at the end of the viewer's camera path.
	 */
	public static Camera getCamera(Viewer viewer) {
		SceneGraphPath path = viewer.getCameraPath();
		return (Camera) path.get(path.getLength() - 1);
	}
}
