// Stand-in for the game's ServerLevelAccessor: a server-side LevelAccessor.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
