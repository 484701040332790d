/*
 * Holds a perspective camera's vertical field of view and its near and far clipping distances,
 * which the renderer turns into a frustum; only the field of view can be changed.
 */
package de.mellanix.scene;

/**
 * A perspective camera looking along its component's negative z axis.
 */
public class Camera extends SceneGraphNode {
	// in degrees, vertically
	private double fieldOfView = 60;

	private double near = 0.1, far = 1000;

	public double getFieldOfView() {
		return fieldOfView;
	}

	public void setFieldOfView(double fieldOfView) {
		this.fieldOfView = fieldOfView;
	}

	public double getNear() {
		return near;
	}

	public double getFar() {
		return far;
	}
}
