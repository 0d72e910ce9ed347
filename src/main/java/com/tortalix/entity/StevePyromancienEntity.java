/*
 * Gives this Steve kind an experience value of 15 and builds its attributes through the base
 * class's createAttributes with 30, 6, 0.25 and 16; it adds no behaviour of its own.
 */
package com.tortalix.entity;

import net.minecraft.world.level.Level;

/**
 * Nether Steve placed by PyromancienFeature; the client draws it fullbright.
 */
public class StevePyromancienEntity extends SteveBaseEntity {
    public StevePyromancienEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(30.0D, 6.0D, 0.25D, 16.0D);
    }
}
