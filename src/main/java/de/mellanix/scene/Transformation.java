/*
 * Copies its matrix both on the way in and on the way out, so callers can edit their arrays
 * without affecting it.
 */
package de.mellanix.scene;

/**
 * A 4 by 4 matrix in row major order, the identity until one is set.
 */
public class Transformation {
	private double[] matrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	public double[] getMatrix() {
		return matrix.clone();
	}

	public void setMatrix(double[] matrix) {
		this.matrix = matrix.clone();
	}
}
