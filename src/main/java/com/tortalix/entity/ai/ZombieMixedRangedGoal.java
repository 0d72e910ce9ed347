/*
 * Gives certain zombies a bow or crossbow attack with the same approach, strafe and timed-shot
 * cycle as the Steve goal, but with fixed values: a 35-tick interval and a radius of 20 for the
 * bow and 28 for the crossbow. Each tick it first lets SteveBaseEntity switch weapons, and it
 * stops itself if neither ranged weapon is then held. Shots go through SteveBaseEntity's standard
 * ranged attack with a damage coefficient that depends on the weapon. When the zombie's persistent
 * data marks it as tamed, the arrow is tagged as a tamed shot and carries the owner UUID if one
 * parses.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class ZombieMixedRangedGoal extends Goal {
	/**
	 * Persistent-data keys: the first two are read from the zombie, and the last two are written
	 * onto its arrows.
	 */
	private static final String KEY_TAMED_ZOMBIE = "tortalix_tamed_zombie";
	private static final String KEY_TAMED_ZOMBIE_OWNER = "tortalix_tamed_zombie_owner";
	private static final String KEY_TAMED_PROJECTILE_OWNER = "tortalix_tamed_projectile_owner";
	private static final String KEY_TAMED_PROJECTILE_SHOT = "tortalix_tamed_projectile_shot";

	private static final int ATTACK_INTERVAL_TICKS = 35;
	private static final int BOW_RELEASE_DELAY_TICKS = 2;
	private static final int CROSSBOW_RELEASE_DELAY_TICKS = 2;
	private static final float BOW_ATTACK_RADIUS = 20.0F;
	/**
	 * Crossbow users halt and strafe farther out: 784 squared against 400 for the bow.
	 */
	private static final float CROSSBOW_ATTACK_RADIUS = 28.0F;

	private final Zombie zombie;
	private final double speedModifier;
	/**
	 * -1 until the first tick after start, which loads the 35-tick interval; the stop method
	 * resets it to -1.
	 */
	private int attackTime = -1;
	private int seeTime;
	private boolean strafingClockwise;
	private boolean strafingBackwards;
	private int strafingTime = -1;
	private Vec3 cachedAimPoint = Vec3.f_82478_;

	public ZombieMixedRangedGoal(Zombie zombie, double speedModifier) {
		this.zombie = zombie;
		this.speedModifier = speedModifier;
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		LivingEntity target = zombie.m_5448_();
		if (target == null || !target.m_6084_()) return false;
		ItemStack weapon = zombie.m_21205_();
		if (!isRangedWeapon(weapon)) return false;
		// Needs a live target, a bow or crossbow in the main hand, and one of the allowed zombie
		// kinds.
		return isRangedCapableZombie(zombie);
	}

	@Override
	public boolean m_8045_() {
		// The goal keeps running while the navigation's m_26571_ is false, even after the start
		// conditions fail.
		return m_8036_() || !zombie.m_21573_().m_26571_();
	}

	@Override
	public void m_8041_() {
		this.seeTime = 0;
		this.attackTime = -1;
		zombie.m_21561_(false);
		zombie.m_21573_().m_26573_();
		if (zombie.m_6117_()) zombie.m_5810_();
		SteveBaseEntity.setCrossbowVisualState(zombie, false);
		cachedAimPoint = Vec3.f_82478_;
	}

	@Override
	public void m_8037_() {
		LivingEntity target = zombie.m_5448_();
		if (target == null) {
			zombie.m_21561_(false);
			SteveBaseEntity.setCrossbowVisualState(zombie, false);
			return;
		}

		// Switching comes before the weapon is read, so every check below sees the item chosen for
		// this target.
		SteveBaseEntity.handleWeaponSwitching(zombie, target);

		ItemStack weapon = zombie.m_21205_();
		boolean usesBow = weapon.m_150930_(Items.f_42411_);
		boolean usesCrossbow = weapon.m_150930_(Items.f_42717_);
		
		// With no ranged weapon after switching, the goal runs its own stop logic and skips the
		// rest of the tick.
		if (!usesBow && !usesCrossbow) {
			this.m_8041_();
			return;
		}

		double distanceSqr = zombie.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
		boolean canSee = zombie.m_21574_().m_148306_(target);

		if (canSee) {
			++seeTime;
		} else {
			seeTime = 0;
		}

		if (attackTime < 0) {
			attackTime = ATTACK_INTERVAL_TICKS;
		}

		zombie.m_21561_(canSee);
		float currentAttackRadius = usesCrossbow ? CROSSBOW_ATTACK_RADIUS : BOW_ATTACK_RADIUS;
		float currentAttackRadiusSqr = currentAttackRadius * currentAttackRadius;

		// The zombie halts only when in range and seen for five straight ticks; otherwise it paths
		// to the target and strafing resets.
		if (distanceSqr <= currentAttackRadiusSqr && seeTime >= 5) {
			zombie.m_21573_().m_26573_();
			++strafingTime;
		} else {
			zombie.m_21573_().m_5624_(target, speedModifier);
			strafingTime = -1;
		}

		if (strafingTime >= 20) {
			if (zombie.m_217043_().m_188501_() < 0.3) {
				strafingClockwise = !strafingClockwise;
			}
			if (zombie.m_217043_().m_188501_() < 0.3) {
				strafingBackwards = !strafingBackwards;
			}
			strafingTime = 0;
		}

		if (strafingTime > -1) {
			// With a bow (400 squared) it moves forward beyond 300 and back under 100; with a
			// crossbow (784) the band runs from 196 to 588.
			if (distanceSqr > currentAttackRadiusSqr * 0.75F) {
				strafingBackwards = false;
			} else if (distanceSqr < currentAttackRadiusSqr * 0.25F) {
				strafingBackwards = true;
			}
			zombie.m_21566_().m_24988_(strafingBackwards ? -0.5F : 0.5F, strafingClockwise ? 0.5F : -0.5F);
			zombie.m_21391_(target, 30.0F, 30.0F);
		}

		cachedAimPoint = SteveBaseEntity.getAdaptiveRangedAimPoint(zombie, target, distanceSqr);
		zombie.m_21563_().m_24950_(cachedAimPoint.f_82479_, cachedAimPoint.f_82480_, cachedAimPoint.f_82481_, 30.0F, 30.0F);

		if (canSee) {
			if (usesCrossbow) {
				boolean crossbowCharged = SteveBaseEntity.isCrossbowVisualCharged(weapon);
				// Here the hold window is fixed at 10 ticks and has no clause for a draw in
				// progress. With the timer between 1 and 10, an uncharged crossbow's draw is
				// released by the else branch.
				if (!crossbowCharged && (attackTime > 10 || attackTime <= 0)) {
					SteveBaseEntity.setCrossbowVisualState(zombie, false);
					if (!zombie.m_6117_()) {
						zombie.m_6672_(InteractionHand.MAIN_HAND);
					}
					if (zombie.m_6117_() && zombie.m_21252_() >= SteveBaseEntity.getCrossbowChargeDurationTicks(weapon)) {
						zombie.m_5810_();
						SteveBaseEntity.setCrossbowVisualState(zombie, true);
					}
				} else if (zombie.m_6117_()) {
					zombie.m_5810_();
				}
				if (crossbowCharged) {
					attackTime = Math.min(attackTime, CROSSBOW_RELEASE_DELAY_TICKS);
				}
			} else {
				if (!zombie.m_6117_()) {
					zombie.m_6672_(InteractionHand.MAIN_HAND);
				} else if (zombie.m_21252_() >= 20) {
					attackTime = Math.min(attackTime, BOW_RELEASE_DELAY_TICKS);
				}
			}
		} else if (zombie.m_6117_()) {
			zombie.m_5810_();
		}

		if (--attackTime <= 0) {
			// A shot needs sight and a squared distance within 1.2 times the squared radius: 480
			// for the bow, about 941 for the crossbow.
			if (!canSee || distanceSqr > currentAttackRadiusSqr * 1.2F) return;
			if (zombie.m_6117_()) {
				zombie.m_5810_();
			}

			if (usesCrossbow) {
				if (!SteveBaseEntity.isCrossbowVisualCharged(weapon)) {
					return;
				}
				// Firing spends the visual charge, so the next crossbow cycle has to draw again.
				SteveBaseEntity.setCrossbowVisualState(zombie, false);
			}

			this.fireRangedProjectile(target, cachedAimPoint, currentAttackRadius, weapon, usesCrossbow);
			attackTime = ATTACK_INTERVAL_TICKS;
		}
	}

	private void fireRangedProjectile(LivingEntity target, Vec3 aimPoint, float attackRadius, ItemStack weapon, boolean usesCrossbow) {
		float distanceFactor = SteveBaseEntity.getAdaptiveRangedDistanceFactor(zombie, aimPoint, attackRadius);
		// The coefficient depends on whether the shot comes from a crossbow; the returned arrow is
		// tagged only for tamed zombies.
		double damageCoefficient = SteveBaseEntity.getConfiguredZombieRangedDamageCoefficient(usesCrossbow);
		AbstractArrow arrow = SteveBaseEntity.performStandardRangedAttack(zombie, target, weapon, distanceFactor, damageCoefficient);
		if (isTamedZombie(zombie)) {
			markProjectileAsTamedShot(arrow);
		}
	}

	private void markProjectileAsTamedShot(Projectile projectile) {
		// The shot flag is set even when no owner can be read; the owner string is added only for
		// a valid UUID.
		projectile.getPersistentData().m_128379_(KEY_TAMED_PROJECTILE_SHOT, true);
		UUID ownerUuid = readUuid(zombie.getPersistentData().m_128461_(KEY_TAMED_ZOMBIE_OWNER));
		if (ownerUuid != null) {
			projectile.getPersistentData().m_128359_(KEY_TAMED_PROJECTILE_OWNER, ownerUuid.toString());
		}
	}

	private static boolean isRangedWeapon(ItemStack weapon) {
		return weapon.m_150930_(Items.f_42411_) ||
				weapon.m_150930_(Items.f_42717_);
	}

	private static boolean isRangedCapableZombie(Zombie zombie) {
		// Zombie villagers, husks, drowned and plain zombies qualify; the exact-class check shuts
		// out every other Zombie subclass.
		if (zombie instanceof ZombieVillager) {
			return true;
		}

		return zombie instanceof Husk ||
				zombie instanceof Drowned ||
				zombie.getClass() == Zombie.class;
	}

	private static boolean isTamedZombie(Zombie zombie) {
		return zombie.getPersistentData().m_128471_(KEY_TAMED_ZOMBIE);
	}

	private static UUID readUuid(String raw) {
		// Null, blank or malformed text yields null instead of an exception, so the caller just
		// skips the owner tag.
		if (raw == null || raw.isBlank()) return null;
		try {
			return UUID.fromString(raw);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
