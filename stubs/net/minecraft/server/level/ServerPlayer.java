// Stand-in for the game's ServerPlayer: a player on a server level, made by the host; keeps his
// respawn position.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Wraps java.util.Random in a plain class with a private constructor, whereas the game's
 * RandomSource is an interface with several implementations.
 */
public class ServerPlayer extends Player {
    private static final EntityType<ServerPlayer> TYPE = new EntityType<>((type, level) -> new ServerPlayer((ServerLevel) level), MobCategory.MISC, 0.6F, 1.8F, "player");

    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(ServerLevel level) {
        super(TYPE, level);
    }

    /** serverLevel() */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** setRespawnPosition(dimension, pos, angle, forced, sendMessage) */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        // This stub ignores sendMessage, while the game's ServerPlayer, when it is true, tells the
        // player in chat that the spawn point was set.
        this.respawnDimension = pos != null ? dimension : Level.f_46428_;
        this.respawnPosition = pos;
        this.respawnAngle = angle;
        this.respawnForced = forced;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public float getRespawnAngle() {
        return respawnAngle;
    }

    public boolean isRespawnForced() {
        return respawnForced;
    }
}
