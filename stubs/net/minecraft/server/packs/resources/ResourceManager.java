// Stand-in for the game's ResourceManager: the loaded resource packs.
package net.minecraft.server.packs.resources;

/**
 * Empty here; the game's interface lists and reads resources.
 */
public interface ResourceManager {
}
