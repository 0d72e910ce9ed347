package com.tortalix.entity;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.ai.SteveFarmerWorkGoal;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class StevePaysanEntity extends SteveBaseEntity {
    public StevePaysanEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        // Experience value for this variant.
        this.f_21364_ = 5;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        // Arguments are health, attack damage, movement speed and follow range.
        return createAttributes(20.0D, 3.0D, 0.23D, 16.0D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Same priority as the melee goal, so neither interrupts the other; the work goal itself
        // stops when a target comes close.
        this.f_21345_.m_25352_(2, new SteveFarmerWorkGoal(this, 1.0D, 8));
    }

    @Override
    protected void m_213945_(net.minecraft.util.RandomSource random, net.minecraft.world.DifficultyInstance difficulty) {
        // Base equipment first; the hoe below replaces the main hand.
        super.m_213945_(random, difficulty);
        // A configured chance of 0 always gives the wooden hoe, and 1 always gives the iron hoe.
        double ironHoeChance = CommonConfig.FARMER_IRON_HOE_CHANCE.get();
        // With a chance of 0.3, about 3 farmers in 10 get the iron hoe.
        boolean ironHoe = random.m_188501_() < ironHoeChance;
        this.m_8061_(EquipmentSlot.MAINHAND, ironHoe ? new ItemStack(Items.f_42387_) : new ItemStack(Items.f_42424_));
    }
}
