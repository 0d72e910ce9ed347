// Stand-in for the game's ThrowableItemProjectile: a thrown projectile that shows an item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item = ItemStack.f_41583_;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level, LivingEntity shooter) {
        super(type, level, shooter);
    }

    /** setItem(stack): a copy is kept */
    public void m_37446_(ItemStack stack) {
        item = stack.m_41777_();
    }

    /** getItem() */
    public ItemStack m_7846_() {
        // An unset item gives EMPTY here; the game shows its default item instead.
        return item;
    }

    public ItemStack getItem() {
        return item;
    }
}
