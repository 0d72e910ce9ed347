// Stand-in for the game's ServerPlayer: a player on a server level, made by the host.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private static final EntityType<ServerPlayer> TYPE = new EntityType<>((type, level) -> new ServerPlayer((ServerLevel) level), MobCategory.MISC, 0.6F, 1.8F, "player");

    public ServerPlayer(ServerLevel level) {
        super(TYPE, level);
    }
}
