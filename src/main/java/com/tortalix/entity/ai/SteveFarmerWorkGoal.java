/*
 * Lets a hoe-holding mob farm when it isn't facing a nearby threat. A can-use check scans a box
 * around the mob for the closest valid block, and the mob walks to it. There it either turns a
 * tillable block into farmland or places a crop on empty farmland, then sets a cooldown before the
 * next search. Tilling needs water and existing farmland or crops nearby, so fields only spread
 * from existing farms. A live target that isn't an immediate threat is dropped so farming can
 * continue.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class SteveFarmerWorkGoal extends Goal {
    private final SteveBaseEntity farmer;
    private final double speedModifier;
    /**
     * At least 4. The scan covers (2r+1)² columns on 5 layers, e.g. r = 8 checks 17 × 17 × 5 =
     * 1445 positions per search.
     */
    private final int searchRadius;

    @Nullable
    private BlockPos targetPos;
    /**
     * Decremented only inside the can-use check, once per call while positive, so the wait counts
     * calls rather than ticks.
     */
    private int cooldownTicks;
    /**
     * Starts at 0 so the first tick re-paths at once. After that a path is re-issued every 13
     * ticks while the mob is out of reach.
     */
    private int repathTicks;

    public SteveFarmerWorkGoal(SteveBaseEntity farmer, double speedModifier, int searchRadius) {
        this.farmer = farmer;
        this.speedModifier = speedModifier;
        this.searchRadius = Math.max(4, searchRadius);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.cooldownTicks > 0) {
            this.cooldownTicks--;
            return false;
        }

        if (!canFarmNow()) {
            return false;
        }

        this.targetPos = findNearestWorkTarget();
        return this.targetPos != null;
    }

    @Override
    public boolean m_8045_() {
        if (this.targetPos == null || !canFarmNow()) {
            return false;
        }

        if (!isValidWorkTarget(this.targetPos)) {
            return false;
        }

        // Once close, it keeps running even with navigation finished, so the next tick can do the
        // work.
        if (isCloseToTarget(this.targetPos)) {
            return true;
        }

        return !this.farmer.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        this.repathTicks = 0;
        if (this.targetPos != null) {
            moveToTarget(this.targetPos);
        }
    }

    @Override
    public void m_8037_() {
        if (this.targetPos == null) {
            return;
        }

        this.farmer.m_21563_().m_24950_(
            this.targetPos.m_123341_() + 0.5,
            this.targetPos.m_123342_() + 0.5,
            this.targetPos.m_123343_() + 0.5,
            30.0F,
            30.0F
        );

        if (!isCloseToTarget(this.targetPos)) {
            if (this.repathTicks-- <= 0) {
                moveToTarget(this.targetPos);
                this.repathTicks = 12;
            }
            return;
        }

        // Work happens once per target. Clearing the target makes the continue check fail, so the
        // goal stops, and the cooldown set by the work decides when searching resumes.
        workAtTarget(this.targetPos);
        this.targetPos = null;
    }

    @Override
    public void m_8041_() {
        this.targetPos = null;
        // Navigation is only stopped when there is no live target, so movement toward a target
        // isn't cut off.
        if (this.farmer.m_5448_() == null || !this.farmer.m_5448_().m_6084_()) {
            this.farmer.m_21573_().m_26573_();
        }
    }

    private boolean canFarmNow() {
        if (!this.farmer.m_6084_() || !isHoldingHoe()) {
            return false;
        }

        LivingEntity target = this.farmer.m_5448_();
        if (target == null || !target.m_6084_()) {
            return true;
        }

        if (isImmediateThreat(target)) {
            return false;
        }

        // A target that isn't an immediate threat is dropped here, so calling this check also
        // abandons the fight, not just answers it.
        this.farmer.m_6710_(null);
        this.farmer.m_21561_(false);
        return true;
    }

    private boolean isHoldingHoe() {
        ItemStack mainHand = this.farmer.m_21205_();
        return !mainHand.m_41619_() && mainHand.m_41720_() instanceof HoeItem;
    }

    @Nullable
    private BlockPos findNearestWorkTarget() {
        BlockPos origin = this.farmer.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (int dy = -2; dy <= 2; dy++) {
            int y = origin.m_123342_() + dy;
            for (int dx = -this.searchRadius; dx <= this.searchRadius; dx++) {
                for (int dz = -this.searchRadius; dz <= this.searchRadius; dz++) {
                    BlockPos pos = new BlockPos(origin.m_123341_() + dx, y, origin.m_123343_() + dz);
                    if (!isValidWorkTarget(pos)) {
                        continue;
                    }

                    double distance = this.farmer.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = pos;
                    }
                }
            }
        }

        return best;
    }

    private boolean isValidWorkTarget(BlockPos pos) {
        Level level = this.farmer.m_9236_();
        // Rejects the lowest and highest buildable layers, so the block above always lies within
        // build height.
        if (pos.m_123342_() <= level.m_141937_() || pos.m_123342_() >= level.m_151558_() - 1) {
            return false;
        }

        BlockState state = level.m_8055_(pos);
        BlockPos above = pos.m_7494_();
        // Every target, whether for tilling or planting, needs an empty block above it.
        if (!level.m_46859_(above)) {
            return false;
        }

        if (state.m_60713_(Blocks.f_50093_)) {
            return true;
        }

        if (isTillable(state)) {
            return isVillageStyleFarmlandCandidate(pos);
        }

        return false;
    }

    private boolean isTillable(BlockState state) {
        return state.m_60713_(Blocks.f_50493_)
            || state.m_60713_(Blocks.f_50440_)
            || state.m_60713_(Blocks.f_152481_)
            || state.m_60713_(Blocks.f_50546_);
    }

    private boolean isCloseToTarget(BlockPos pos) {
        // Within 1.5 blocks (2.25 squared) of the block's horizontal centre, measured at the
        // block's base height.
        return this.farmer.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5) <= 2.25;
    }

    private void moveToTarget(BlockPos pos) {
        this.farmer.m_21573_().m_26519_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, this.speedModifier);
    }

    private void workAtTarget(BlockPos pos) {
        Level level = this.farmer.m_9236_();
        BlockState state = level.m_8055_(pos);
        BlockPos above = pos.m_7494_();

        // Conditions are re-checked because the world may have changed while the mob was walking.
        // If neither action applies, only the short 8-count cooldown is set.
        if (isTillable(state) && level.m_46859_(above) && isVillageStyleFarmlandCandidate(pos)) {
            level.m_7731_(pos, Blocks.f_50093_.m_49966_(), 3);
            this.farmer.m_6674_(InteractionHand.MAIN_HAND);
            // Pitch ranges from 0.9 to 1.1.
            level.m_5594_(null, pos, SoundEvents.f_11955_, SoundSource.HOSTILE, 0.8F, 0.9F + this.farmer.m_217043_().m_188501_() * 0.2F);
            this.cooldownTicks = 12;
            return;
        }

        if (state.m_60713_(Blocks.f_50093_) && level.m_46859_(above)) {
            level.m_7731_(above, Blocks.f_50092_.m_49966_(), 3);
            this.farmer.m_6674_(InteractionHand.MAIN_HAND);
            level.m_5594_(null, above, SoundEvents.f_11839_, SoundSource.HOSTILE, 0.8F, 0.9F + this.farmer.m_217043_().m_188501_() * 0.2F);
            this.cooldownTicks = 20;
            return;
        }

        this.cooldownTicks = 8;
    }

    private boolean isVillageStyleFarmlandCandidate(BlockPos pos) {
        // Example: a tillable block two columns from farmland on the same layer, with water four
        // blocks away and one layer lower, qualifies.
        return hasNearbyWater(pos, 4) && hasNearbyFarmlandOrCrop(pos, 2);
    }

    private boolean hasNearbyWater(BlockPos pos, int radius) {
        Level level = this.farmer.m_9236_();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos check = pos.m_7918_(dx, dy, dz);
                    // Stops at the first water found. The worst case checks 9 × 9 × 3 = 243
                    // blocks.
                    if (level.m_8055_(check).m_60713_(Blocks.f_49990_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasNearbyFarmlandOrCrop(BlockPos pos, int radius) {
        Level level = this.farmer.m_9236_();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos check = pos.m_7918_(dx, 0, dz);
                BlockState soil = level.m_8055_(check);
                if (soil.m_60713_(Blocks.f_50093_)) {
                    return true;
                }

                // A crop on the layer above counts even when the block below it isn't farmland.
                BlockState crop = level.m_8055_(check.m_7494_());
                if (crop.m_60734_() instanceof CropBlock) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isImmediateThreat(LivingEntity target) {
        if (target == this.farmer) {
            return false;
        }

        if (!target.m_6084_()) {
            return false;
        }

        // 64 is 8 squared, so any live target within 8 blocks prevents farming.
        if (this.farmer.m_20280_(target) <= 64.0D) {
            return true;
        }

        LivingEntity lastHurtBy = this.farmer.m_21188_();
        // Farther away, a target is still a threat if the farmer was its last attacker, or if it
        // is the farmer's own live last attacker.
        return target.m_21188_() == this.farmer || (lastHurtBy != null && lastHurtBy == target && lastHurtBy.m_6084_());
    }
}
