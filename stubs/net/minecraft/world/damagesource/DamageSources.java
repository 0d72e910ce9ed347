// Stand-in for the game's DamageSources: makes the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each damage type here is built from a fixed id, while the game's DamageSources is made from the
 * level's registries, so data packs do not change these types here.
 */
public class DamageSources {
    private static final DamageType MOB_ATTACK = new DamageType(new ResourceLocation("mob_attack"));
    private static final DamageType PLAYER_ATTACK = new DamageType(new ResourceLocation("player_attack"));
    private static final DamageType ARROW = new DamageType(new ResourceLocation("arrow"));
    private static final DamageType FALL = new DamageType(new ResourceLocation("fall"));
    private static final DamageType MAGIC = new DamageType(DamageTypes.f_268515_.m_135782_());
    private static final DamageType INDIRECT_MAGIC = new DamageType(DamageTypes.f_268530_.m_135782_());

    /** mobAttack(attacker) */
    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(MOB_ATTACK, attacker, attacker);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource arrow(Entity arrow, Entity shooter) {
        return new DamageSource(ARROW, arrow, shooter);
    }

    public DamageSource fall() {
        return new DamageSource(FALL, null, null);
    }

    /** magic(): an effect's own harm */
    public DamageSource m_269425_() {
        return new DamageSource(MAGIC, null, null);
    }

    /** Magic harm brought by an entity (a thrown potion) from its thrower. */
    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource(INDIRECT_MAGIC, direct, causing);
    }
}
