// Stand-in for the game's MobEffect: an effect known by its id; only instant health and instant
// harm act (at once, healing the living and hurting the undead, or the reverse); the others are
// kept with their duration and do nothing.
package net.minecraft.world.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;

public class MobEffect {
    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isInstantenous() {
        return this == MobEffects.f_19601_ || this == MobEffects.f_19602_;
    }

    /**
     * Instant health heals 4 per level (doubling) and instant harm deals 6 per level as magic
     * damage; on the undead the two swap. The amount is scaled (a splash farther off) and rounded.
     * A direct entity (the thrown potion) makes the damage indirect magic from its thrower.
     */
    public void applyInstantenousEffect(Entity direct, Entity indirect, LivingEntity target, int amplifier, double scale) {
        boolean heals = (this == MobEffects.f_19601_) != (target.m_6336_() == MobType.f_21641_);
        // Clamped to 0..12 here; the game shifts by the raw amplifier.
        int level = 1 << Math.max(0, Math.min(amplifier, 12));
        if (heals) {
            target.m_5634_((int) (scale * 4 * level + 0.5D));
        } else {
            float damage = (int) (scale * 6 * level + 0.5D);
            target.m_6469_(direct == null ? target.m_269291_().m_269425_() : target.m_269291_().indirectMagic(direct, indirect), damage);
        }
    }

    @Override
    public String toString() {
        return id;
    }
}
