// Stand-in for the game's WorldGenLevel: the level a feature is placed in.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getLevel(): the server level behind it */
    ServerLevel m_6018_();
}
