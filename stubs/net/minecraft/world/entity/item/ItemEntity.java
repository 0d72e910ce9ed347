// Stand-in for the game's ItemEntity: a dropped stack lying at a position; it is gone after 6000
// ticks, and pickup is not modelled.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final EntityType<ItemEntity> TYPE = new EntityType<>((type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.f_41583_), MobCategory.MISC, 0.25F, 0.25F, "item");

    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(TYPE, level);
        this.item = item;
        setPos(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= 6000) {
            m_146870_();
        }
    }

    /** getItem() */
    public ItemStack m_32055_() {
        return item;
    }
}
