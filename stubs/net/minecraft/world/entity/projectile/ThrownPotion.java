// Stand-in for the game's ThrownPotion: a thrown potion that breaks where it lands; the splash's
// effects are not modelled.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class ThrownPotion extends ThrowableItemProjectile {
    private static final EntityType<ThrownPotion> TYPE = new EntityType<>((type, level) -> new ThrownPotion(level, null), MobCategory.MISC, 0.25F, 0.25F, "potion");

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(TYPE, level, shooter);
    }
}
