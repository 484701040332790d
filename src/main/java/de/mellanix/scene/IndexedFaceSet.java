/*
 * Holds vertex coordinates, faces as arrays of vertex indices, and one RGB colour per face. All
 * three arrays are kept as given, without copying, so later changes to the caller's arrays show in
 * the geometry.
 */
package de.mellanix.scene;

/**
 * A geometry of flat faces: each face lists its vertices by index, counter-clockwise seen from
 * its front, and has a colour of its own.
 */
public class IndexedFaceSet {
	private final double[][] vertices;

	private final int[][] faces;

	private final double[][] faceColors;

	public IndexedFaceSet(double[][] vertices, int[][] faces, double[][] faceColors) {
		this.vertices = vertices;
		this.faces = faces;
		this.faceColors = faceColors;
	}

	public double[][] getVertices() {
		return vertices;
	}

	public int[][] getFaces() {
		return faces;
	}

	public double[][] getFaceColors() {
		return faceColors;
	}
}
