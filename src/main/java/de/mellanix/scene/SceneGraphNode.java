package de.mellanix.scene;

/**
 * A node of the scene graph, the common type of the nodes that a scene graph path holds.
 */
public abstract class SceneGraphNode {
}
