/*
 * A tree node holding its own transformation, its children in insertion order and an optional
 * geometry; the renderer draws a component's geometry and then its children under that
 * transformation. getChildren returns the live list, so changes made through it alter the tree.
 */
package de.mellanix.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * A node with a transformation, child components and a geometry, drawn with its transformation
 * multiplied into its parent's.
 */
public class SceneGraphComponent extends SceneGraphNode {
	/**
	 * Starts as the identity and is never replaced; only its matrix changes.
	 */
	private final Transformation transformation = new Transformation();

	private final List<SceneGraphComponent> children = new ArrayList<SceneGraphComponent>();

	private IndexedFaceSet geometry;

	public Transformation getTransformation() {
		return transformation;
	}

	public List<SceneGraphComponent> getChildren() {
		return children;
	}

	public void addChild(SceneGraphComponent child) {
		children.add(child);
	}

	public IndexedFaceSet getGeometry() {
		return geometry;
	}

	public void setGeometry(IndexedFaceSet geometry) {
		this.geometry = geometry;
	}
}
