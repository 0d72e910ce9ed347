// Stand-in for the game's SpawnEggItem: used on a block, spawns its entity type against the clicked face; used aimed at water, in it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    protected EntityType<?> getDefaultType() {
        return defaultType;
    }

    /** getType(tag): the "EntityTag" compound's id when it names a type, else the egg's type */
    public EntityType<?> m_43228_(CompoundTag tag) {
        if (tag != null && tag.m_128469_("EntityTag").m_128425_("id", 8)) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128469_("EntityTag").m_128461_("id")));
            if (type != null) {
                return type;
            }
        }
        return getDefaultType();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Always spawns against the clicked face, whereas the game sets a clicked spawner's type
        // instead of spawning.
        return spawn(level, context.m_43723_(), context.m_43722_(), context.m_8083_().m_121945_(context.getClickedFace()));
    }

    /** use(level, player, hand): aimed at water within reach, spawns the type in it; else passes */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.m_6662_() != HitResult.Type.BLOCK || !level.m_8055_(hit.m_82425_()).m_60713_(Blocks.f_49990_)) {
            return new InteractionResultHolder<>(InteractionResult.PASS, stack);
        }
        InteractionResult result = level.f_46443_ ? InteractionResult.SUCCESS : spawn(level, player, stack, hit.m_82425_());
        return new InteractionResultHolder<>(result, stack);
    }

    /** A mob of the stack's type at the block, finalized as a spawn-egg spawn; one egg used unless creative. */
    private InteractionResult spawn(Level level, Player player, ItemStack stack, BlockPos pos) {
        // Only EntityTag's id is read, whereas the game also loads the rest of that tag into the
        // mob.
        Entity entity = m_43228_(stack.m_41783_()).m_20615_(level);
        if (entity == null) {
            return InteractionResult.FAIL;
        }
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
        if (entity instanceof Mob mob && level instanceof ServerLevelAccessor accessor) {
            mob.m_6518_(accessor, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        }
        level.m_7967_(entity);
        if (player == null || !player.m_7500_()) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
