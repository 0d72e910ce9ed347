// Stand-in for the game's LocalPlayer: the client's own player, made by the host in the level
// the client shows.
package net.minecraft.client.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    private static final EntityType<LocalPlayer> TYPE = new EntityType<>((type, level) -> new LocalPlayer(level), MobCategory.MISC, 0.6F, 1.8F, "player");

    public LocalPlayer(Level level) {
        super(TYPE, level);
    }
}
