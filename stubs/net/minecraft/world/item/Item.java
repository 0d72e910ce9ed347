// Stand-in for the game's Item: stack size, durability, food value, use hooks; description id from its registry id.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
        // The game's Item gives 0 for non-food, and 16 for fast food.
        return isEdible() ? 32 : 72000;
    }

    /** use(level, player, hand): food starts being eaten; other items pass */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The game's Item starts eating only when the player can eat; this stub ignores hunger.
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

    /**
     * getPlayerPOVHitResult(level, player, fluidMode): the first block within reach (5) along the
     * player's view from his eyes that is not air (water only when fluids count), else a miss
     */
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluidMode) {
        Vec3 eye = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());
        Vec3 look = player.m_20252_(1.0F);
        BlockPos previous = BlockPos.m_274561_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        // Samples 101 points 0.05 apart and hits any non-air block whole; the game's clip tests
        // block shapes.
        for (int step = 0; step <= 100; step++) {
            Vec3 at = eye.m_82549_(look.m_82490_(step * 0.05D));
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && (fluidMode != ClipContext.Fluid.NONE || !state.m_60713_(Blocks.f_49990_))) {
                Direction face = pos.equals(previous) ? Direction.m_122366_(-look.f_82479_, -look.f_82480_, -look.f_82481_)
                        : Direction.m_122366_(previous.m_123341_() - pos.m_123341_(), previous.m_123342_() - pos.m_123342_(), previous.m_123343_() - pos.m_123343_());
                return new BlockHitResult(at, face, pos, false);
            }
            previous = pos;
        }
        Vec3 end = eye.m_82549_(look.m_82490_(5.0D));
        return BlockHitResult.miss(end, Direction.m_122366_(-look.f_82479_, -look.f_82480_, -look.f_82481_), previous);
    }

    /** Called when a use runs its full duration: food is eaten, one off the stack. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The game also feeds the eater; this stub only takes one off.
        if (isEdible() && !(entity instanceof Player player && player.m_7500_())) {
            stack.m_41774_(1);
        }
        return stack;
    }

    /** Forge's canPerformAction(stack, action) */
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    /** Forge's canEquip(stack, slot, entity): the slot asked is the one the item goes to */
    public boolean canEquip(ItemStack stack, EquipmentSlot slot, Entity entity) {
        if (this instanceof ArmorItem armor) {
            return armor.getEquipmentSlot() == slot;
        }
        return slot == (this instanceof PlayerHeadItem ? EquipmentSlot.HEAD : this instanceof ShieldItem ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    /** Forge's canDisableShield(stack, shield, entity, attacker): axes disable shields */
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) {
        return this instanceof AxeItem;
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
