// Stand-in for the game's ThrownPotion: a thrown potion that splashes where it lands: each living
// entity within 4 blocks gets the potion's effects, scaled down with distance (full for the one it
// hit); instant health and harm act at once.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class ThrownPotion extends ThrowableItemProjectile {
    private static final EntityType<ThrownPotion> TYPE = new EntityType<>((type, level) -> new ThrownPotion(level, null), MobCategory.MISC, 0.25F, 0.25F, "potion");

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(TYPE, level, shooter);
    }

    @Override
    protected void onHitEntity(Entity target) {
        splash(target);
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        splash(null);
    }

    /**
     * Unlike the game's potion, there is no lingering cloud, no water-bottle effect and no splash
     * particles or sound.
     */
    private void splash(Entity directHit) {
        List<MobEffectInstance> effects = PotionUtils.m_43547_(m_7846_());
        if (!effects.isEmpty()) {
            for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0D, 2.0D, 4.0D), LivingEntity::m_6084_)) {
                double distanceSq = m_20280_(living);
                if (distanceSq >= 16.0D) {
                    continue;
                }
                double scale = living == directHit ? 1.0D : 1.0D - Math.sqrt(distanceSq) / 4.0D;
                for (MobEffectInstance effect : effects) {
                    MobEffect type = effect.m_19544_();
                    if (type.isInstantenous()) {
                        type.applyInstantenousEffect(this, m_19749_(), living, effect.m_19564_(), scale);
                    } else {
                        int duration = (int) (scale * effect.getDuration() + 0.5D);
                        if (duration > 20) {
                            living.m_7292_(new MobEffectInstance(type, duration, effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_()));
                        }
                    }
                }
            }
        }
        m_146870_();
    }
}
