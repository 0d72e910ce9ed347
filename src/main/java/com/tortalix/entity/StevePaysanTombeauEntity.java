package com.tortalix.entity;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.ai.SteveFarmerWorkGoal;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Grave variant of StevePaysanEntity. Keep its work goal and hoe roll in step with the plain
 * farmer's, since both read FARMER_IRON_HOE_CHANCE.
 */
public class StevePaysanTombeauEntity extends SteveBaseEntity {
    public StevePaysanTombeauEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        // Twice the experience of the plain farmer.
        this.f_21364_ = 10;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        // Stronger variant: more health, damage and speed than the plain farmer.
        return createAttributes(30.0D, 5.0D, 0.25D, 16.0D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Same work goal and priority as the plain farmer.
        this.f_21345_.m_25352_(2, new SteveFarmerWorkGoal(this, 1.0D, 8));
    }

    @Override
    protected void m_213945_(net.minecraft.util.RandomSource random, net.minecraft.world.DifficultyInstance difficulty) {
        // Base equipment first; the hoe below replaces the main hand.
        super.m_213945_(random, difficulty);
        // The grave variant reads the same config chance as the plain farmer.
        double ironHoeChance = CommonConfig.FARMER_IRON_HOE_CHANCE.get();
        // A chance of 0 always gives the wooden hoe and 1 always the iron hoe, as for the plain
        // farmer.
        boolean ironHoe = random.m_188501_() < ironHoeChance;
        this.m_8061_(EquipmentSlot.MAINHAND, ironHoe ? new ItemStack(Items.f_42387_) : new ItemStack(Items.f_42424_));
    }
}
