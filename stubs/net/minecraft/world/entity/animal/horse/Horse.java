// Stand-in for the game's Horse: keeps whether it is tamed and saddled, and its owner.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Horse extends PathfinderMob {
    private boolean tamed;
    private boolean saddled;
    private UUID owner;

    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    /** setTamed(tamed) */
    public void m_30651_(boolean tamed) {
        this.tamed = tamed;
    }

    public boolean isTamed() {
        return tamed;
    }

    /** setOwnerUUID(owner) */
    public void m_30586_(UUID owner) {
        this.owner = owner;
    }

    public UUID getOwnerUUID() {
        return owner;
    }

    /** equipSaddle(source): the sound is dropped */
    public void m_5853_(SoundSource source) {
        saddled = true;
    }

    public boolean isSaddled() {
        return saddled;
    }
}
