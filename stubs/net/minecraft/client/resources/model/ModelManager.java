// Stand-in for the game's ModelManager: the baked block and item models; none are kept.
package net.minecraft.client.resources.model;

public class ModelManager {
}
