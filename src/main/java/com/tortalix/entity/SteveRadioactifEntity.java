/*
 * Experience 10 and attributes from 20, 5, 0.23 and 16 through the base class, with no overrides
 * of any kind.
 */
package com.tortalix.entity;

import net.minecraft.world.level.Level;

public class SteveRadioactifEntity extends SteveBaseEntity {
    public SteveRadioactifEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(20.0D, 5.0D, 0.23D, 16.0D);
    }
}
