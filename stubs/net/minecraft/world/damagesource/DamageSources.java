// Stand-in for the game's DamageSources: makes the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final DamageType MOB_ATTACK = new DamageType(new ResourceLocation("mob_attack"));
    private static final DamageType PLAYER_ATTACK = new DamageType(new ResourceLocation("player_attack"));
    private static final DamageType ARROW = new DamageType(new ResourceLocation("arrow"));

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
}
