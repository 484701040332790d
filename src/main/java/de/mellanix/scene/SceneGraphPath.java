/*
 * An ordered list of nodes, copied from the arguments so that later changes to a passed array
 * don't alter the path.
 */
package de.mellanix.scene;

/**
 * The nodes from the scene root down to one node, such as the camera.
 */
public class SceneGraphPath {
	private final SceneGraphNode[] nodes;

	public SceneGraphPath(SceneGraphNode... nodes) {
		this.nodes = nodes.clone();
	}

	public SceneGraphNode get(int index) {
		return nodes[index];
	}

	public int getLength() {
		return nodes.length;
	}
}
