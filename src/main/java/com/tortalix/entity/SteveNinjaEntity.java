/*
 * The lighter of the two ninja variants: it passes 20, 5, 0.43 and 16 to the shared
 * createAttributes builder, sets f_21364_ to 8 and supplies 0.82 as the jump velocity that
 * SteveNinjaBaseEntity adds effect bonuses to.
 */
package com.tortalix.entity;

import net.minecraft.world.level.Level;

public class SteveNinjaEntity extends SteveNinjaBaseEntity {
    public SteveNinjaEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 8; 
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(20.0D, 5.0D, 0.43D, 16.0D);
    }

    @Override
    protected double getNinjaJumpVelocity() { return 0.82D; }
}
