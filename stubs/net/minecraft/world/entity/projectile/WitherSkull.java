// Stand-in for the game's WitherSkull: a skull a wither shoots; it hits as any projectile does and
// deals no damage of its own here.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * The game's skull explodes on impact and withers what it hits; this one only vanishes.
 */
public class WitherSkull extends Projectile {
    private static final EntityType<WitherSkull> TYPE = new EntityType<>((type, level) -> new WitherSkull(level, null), MobCategory.MISC, 0.3125F, 0.3125F, "wither_skull");

    public WitherSkull(Level level, LivingEntity shooter) {
        super(TYPE, level, shooter);
    }
}
