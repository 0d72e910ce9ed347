/*
 * Defines a SteveBaseEntity that attacks from range with thrown potions and sometimes heals itself
 * when hurt. m_8099_ adds a SteveCasterRangedGoal, and the class supplies the interval (from
 * CommonConfig) and radius it reads. m_6504_, the RangedAttackMob attack, picks a potion from the
 * target, puts a copy in the main hand and launches a ThrownPotion with distance-scaled speed and
 * lift. The selfHealCooldown field links m_6469_, which starts it when a heal fires, and m_8119_,
 * which counts it down.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.ai.SteveCasterRangedGoal;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SteveMedecinEntity extends SteveBaseEntity implements RangedAttackMob {
    /**
     * Counted down by one per m_8119_ call while f_46443_ is false, so 200 such calls must pass
     * between heals.
     */
    private static final int SELF_HEAL_COOLDOWN_TICKS = 200;
    /**
     * Compared with m_188501_(): a draw below 0.35 heals, so about 35 in 100 qualifying hits.
     */
    private static final float SELF_HEAL_CHANCE = 0.35F;
    private static final float SELF_HEAL_AMOUNT = 6.0F;
    private int selfHealCooldown = 0;

    public SteveMedecinEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }
    public static AttributeSupplier.Builder createAttributes() { return SteveBaseEntity.createAttributes(20.0, 4.0, 0.23, 16); }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new SteveCasterRangedGoal<>(this, 1.0D));
    }

    /**
     * Fetched from CommonConfig on every call rather than kept in a field.
     */
    public int getRangedAttackInterval() { return CommonConfig.getDoctorStevePotionAttackIntervalTicksSafe(); }
    /**
     * 10.0 is the base radius before SteveBaseEntity adds its follow-range bonus.
     */
    public float getRangedAttackRadius() { return SteveBaseEntity.applyFollowRangeBonusToAttackRadius(10.0F); }
    protected boolean isRanged() { return true; }

    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        // Holds the same stack m_6504_ would throw at a target of MobType.f_21641_, namely
        // Potions.f_43581_ on f_42736_.
        this.m_8061_(EquipmentSlot.MAINHAND, createPotionForTargetType(MobType.f_21641_));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Counting stops at 0, and only while f_46443_ is false, matching where m_6469_ sets the
        // value.
        if (!this.m_9236_().f_46443_ && this.selfHealCooldown > 0) this.selfHealCooldown--;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean result = super.m_6469_(source, amount);
        // A heal needs a hit that super accepted, f_46443_ false and m_6084_ still true; every
        // other case returns super's result unchanged.
        if (!result || this.m_9236_().f_46443_ || !this.m_6084_()) {
            return result;
        }
        if (this.selfHealCooldown > 0 || this.f_19796_.m_188501_() >= SELF_HEAL_CHANCE) {
            return result;
        }
        // No heal within 1.0 of the maximum, e.g. 19.5 of 20.0; the cooldown is not started then,
        // so the next hit may try again.
        if (this.m_21223_() >= this.m_21233_() - 1.0F) {
            return result;
        }
        // Set before healing, so the 200-call wait starts from this hit.
        this.selfHealCooldown = SELF_HEAL_COOLDOWN_TICKS;
        // The held potion is swapped for a Potions.f_43623_ stack; the next m_6504_ replaces it
        // again.
        this.m_8061_(EquipmentSlot.MAINHAND, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43623_));
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_5496_(SoundEvents.f_11911_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_5634_(SELF_HEAL_AMOUNT);
        return true;
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // Any Player gets Potions.f_43581_; other targets get the potion that
        // createPotionForTargetType picks from m_6336_.
        ItemStack potionStack = target instanceof Player
                ? PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43581_)
                : createPotionForTargetType(target.m_6336_());
        // The hand receives m_41777_ of the stack, not the same instance passed to the
        // ThrownPotion.
        this.m_8061_(EquipmentSlot.MAINHAND, potionStack.m_41777_());

        ThrownPotion potion = new ThrownPotion(this.m_9236_(), this);
        potion.m_37446_(potionStack);

        double distanceSqr = this.m_20280_(target);
        Vec3 aimPoint = SteveBaseEntity.getAdaptiveRangedAimPoint(this, target, distanceSqr);
        double dx = aimPoint.f_82479_ - this.m_20185_();
        // dy is measured from the potion's own height, not this entity's, since the throw starts
        // from the potion.
        double dy = aimPoint.f_82480_ - potion.m_20186_();
        double dz = aimPoint.f_82481_ - this.m_20189_();
        // If the adaptive aim point gives a non-finite offset, it aims straight at the target's x
        // and z and its m_20227_(0.5D) height.
        if (!Double.isFinite(dx) || !Double.isFinite(dy) || !Double.isFinite(dz)) {
            dx = target.m_20185_() - this.m_20185_();
            dy = target.m_20227_(0.5D) - potion.m_20186_();
            dz = target.m_20189_() - this.m_20189_();
        }
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float velocity = 0.85F;
        // Speed grows 0.05 per block beyond 8: a horizontal distance of 20 gives 0.85 + 12 × 0.05
        // = 1.45; at 40 it would be 2.45, and the next line caps it at 2.2.
        if (Double.isFinite(horizontal) && horizontal > 8.0D) velocity += (float)((horizontal - 8.0D) * 0.05D);
        velocity = Math.min(velocity, 2.2F);
        if (!Double.isFinite(velocity)) velocity = 1.0F;
        // Lift falls as speed rises: 0.2 up to 1.2, 0.15 up to 1.8, then 0.1; at distance 20
        // (speed 1.45) dy gains 20 × 0.15 = 3.0.
        double liftFactor = 0.2D;
        if (velocity > 1.2F) liftFactor = 0.15D;
        if (velocity > 1.8F) liftFactor = 0.1D;
        potion.m_6686_(dx, dy + (Double.isFinite(horizontal) ? horizontal * liftFactor : 0.0D), dz, velocity, 3.0F);
        this.m_5496_(SoundEvents.f_12553_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_9236_().m_7967_(potion);
    }

    /**
     * Only MobType.f_21641_ maps to Potions.f_43581_; every other type, including null, gets
     * Potions.f_43583_.
     */
    private static ItemStack createPotionForTargetType(MobType targetType) {
        return PotionUtils.m_43549_(new ItemStack(Items.f_42736_), targetType == MobType.f_21641_ ? Potions.f_43581_ : Potions.f_43583_);
    }
}
