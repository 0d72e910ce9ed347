/*
 * The stronger ninja variant: builder values of 30, 7, 0.6 and 16, f_21364_ set to 16 and a jump
 * velocity of 1.00, with the inventory, jump, interaction and drop behavior all taken from
 * SteveNinjaBaseEntity.
 */
package com.tortalix.entity;

import net.minecraft.world.level.Level;

public class SteveNinjaTombeauEntity extends SteveNinjaBaseEntity {
    public SteveNinjaTombeauEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 16; 
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(30.0D, 7.0D, 0.6D, 16.0D);
    }

    @Override
    protected double getNinjaJumpVelocity() { return 1.00D; }
}
