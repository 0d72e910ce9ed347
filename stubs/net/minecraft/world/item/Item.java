// Stand-in for the game's Item: stack size, durability, food value, use hooks; description id from its registry id.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final int nutrition;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.nutrition = properties.nutrition;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** getDescriptionId(): "item.<namespace>.<path>" of the registry id */
    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** The stack's default name: the translatable description id. */
    public Component getName(ItemStack stack) {
        return Component.translatable(m_5524_());
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean isEdible() {
        return nutrition > 0;
    }

    /** Ticks a use lasts: 32 for food; anything else is held until the user stops. */
    public int getUseDuration(ItemStack stack) {
        return isEdible() ? 32 : 72000;
    }

    /** use(level, player, hand): food starts being eaten; other items pass */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isEdible()) {
            player.m_6672_(hand);
            return new InteractionResultHolder<>(InteractionResult.CONSUME, stack);
        }
        return new InteractionResultHolder<>(InteractionResult.PASS, stack);
    }

    /** useOn(context): plain items do nothing on a block */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Called when a use runs its full duration: food is eaten, one off the stack. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (isEdible() && !(entity instanceof Player player && player.m_7500_())) {
            stack.m_41774_(1);
        }
        return stack;
    }

    /** Forge's canPerformAction(stack, action) */
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        int nutrition;

        public Item.Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        /** A damageable item: durability, and a stack of one. */
        public Item.Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Item.Properties food(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }
    }
}
