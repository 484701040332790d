/*
 * Rotates a matrix translated by (1, 2, 3) a quarter turn about y and checks the result. The upper
 * left 3 by 3 must become that rotation while the translation column stays (1, 2, 3). This holds
 * only for multiplication on the right; on the left, the translation would move to (3, 2, -1).
 */
package de.mellanix.math;

import static org.junit.Assert.assertArrayEquals;

import de.mellanix.scene.Transformation;

import org.junit.Test;

/**
 * Checks that a rotation turns a transformation about its own origin, as the dome's camera turns.
 */
public class MatrixBuilderTest {
	@Test
	public void rotateMultipliesOnTheRight() {
		Transformation tr = new Transformation();
		tr.setMatrix(new double[] { 1, 0, 0, 1, 0, 1, 0, 2, 0, 0, 1, 3, 0, 0, 0, 1 });
		MatrixBuilder.euclidean(tr).rotate(Math.PI / 2, new double[] { 0, 1, 0 }).assignTo(tr);
		// the translation stays where it was
		assertArrayEquals(new double[] { 0, 0, 1, 1, 0, 1, 0, 2, -1, 0, 0, 3, 0, 0, 0, 1 }, tr.getMatrix(), 1e-12);
	}
}
