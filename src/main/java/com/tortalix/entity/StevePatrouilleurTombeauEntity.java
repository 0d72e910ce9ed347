/*
 * A tougher patrol Steve: its experience value, attributes, config-gated shield use in combat, and
 * starting gear.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class StevePatrouilleurTombeauEntity extends SteveBaseEntity {
    public StevePatrouilleurTombeauEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        // Double the plain patrol's experience.
        this.f_21364_ = 14;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        // Tougher patrol: more health, damage and speed, same follow range of 16.
        return createAttributes(30.0D, 9.0D, 0.25D, 16.0D);
    }

    /**
     * Combat shield use reads the same flag that gates the shield roll in the gear setup, so
     * turning it off stops both.
     */
    @Override
    protected boolean canUseShieldInCombat() { return CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get(); }

    /**
     * Base gear comes first, then the main hand and the four armor slots are overwritten. With
     * shields disabled, && skips the shield draw, so random gives up only the 0.4 draw.
     */
    @Override
    protected void m_213945_(net.minecraft.util.RandomSource random, net.minecraft.world.DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        ItemStack weapon = new ItemStack(Items.f_42383_);
        // The enchantment is added before the stack is equipped, so the equipped weapon carries
        // it.
        if (random.m_188503_(20) == 1) this.addEnchantment(weapon, Enchantments.f_44980_, 2);
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));

        // Shield roll only when the config enables shields; otherwise a 40% chance of a ranged
        // off-hand weapon.
        if (CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get() &&
                random.m_188501_() < CommonConfig.PATROL_STEVE_SHIELD_CHANCE.get()) {
            this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        } else if (random.m_188501_() < 0.4F) {
            // Reached when shields are off or the shield draw failed; the 0.4 test uses a fresh
            // draw, and m_188499_ then picks which of the two items is equipped.
            this.m_8061_(EquipmentSlot.OFFHAND, random.m_188499_() ? new ItemStack(Items.f_42411_) : new ItemStack(Items.f_42717_));
        }
    }
}
