/*
 * Multiplies rotations into a 4 by 4 row major matrix taken from a transformation and writes the
 * result back with assignTo. rotate returns the builder, so calls chain.
 */
package de.mellanix.math;

import de.mellanix.scene.Transformation;

/**
 * Builds a row major 4 by 4 matrix step by step, starting from a transformation's matrix.
 */
public class MatrixBuilder {
	private final double[] matrix;

	private MatrixBuilder(double[] matrix) {
		this.matrix = matrix;
	}

	public static MatrixBuilder euclidean(Transformation tr) {
		// getMatrix returns a clone, so the builder's edits reach tr only through assignTo.
		return new MatrixBuilder(tr.getMatrix());
	}

	/**
	 * Multiplies a rotation by angle radians about axis on the right, so the rotation happens in
	 * the transformation's own frame.
	 */
	public MatrixBuilder rotate(double angle, double[] axis) {
		// The axis is normalised so that its length doesn't scale the matrix; a zero axis divides
		// by zero and fills the rotation with NaN.
		double n = Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1] + axis[2] * axis[2]);
		double x = axis[0] / n, y = axis[1] / n, z = axis[2] / n;
		double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
		// Rodrigues' matrix in row major order: for axis (0, 1, 0) and angle π/2 its rows are (0,
		// 0, 1), (0, 1, 0), (-1, 0, 0).
		double[] rotation = {
			t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
			t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
			t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
			0, 0, 0, 1 };
		// The product goes into a fresh array and is copied back afterwards, because each entry
		// reads a whole row of matrix that writing in place would overwrite.
		double[] product = new double[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					product[4 * i + j] += matrix[4 * i + k] * rotation[4 * k + j];
				}
			}
		}
		System.arraycopy(product, 0, matrix, 0, 16);
		return this;
	}

	public void assignTo(Transformation tr) {
		tr.setMatrix(matrix);
	}
}
