/*
 * Both use paths work the same way. They record the ids of living zombies of the egg's type within
 * 6.0 of a center point, let the parent item act, and then look for zombies of that type not in
 * the record. The nearest such zombie is handed to CommonEvents.setZombieTamedFromSpawnEgg with
 * the server player and that player's position. Comparing ids before and after keeps zombies that
 * already stood nearby from being tamed.
 */
package com.tortalix.item;

import com.tortalix.event.CommonEvents;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;

/**
 * Spawn egg whose freshly spawned zombie is tamed to the player who used it.
 */
public class TamedZombieSpawnEggItem extends ForgeSpawnEggItem {
    public TamedZombieSpawnEggItem(EntityType<? extends Zombie> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(() -> type, backgroundColor, highlightColor, properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        ItemStack stack = context.m_43722_();
        // The type read from the stack's tag filters both scans.
        EntityType<?> type = m_43228_(stack.m_41783_());
        // The scan center is the center of the block at m_8083_.
        Vec3 center = Vec3.m_82512_(context.m_8083_());
        // The snapshot must be taken before the parent call, or the fresh zombie would be in it
        // and never be found.
        Set<Integer> beforeIds = snapshotExisting(context.m_43725_(), type, center);

        InteractionResult result = super.m_6225_(context);
        // A result that fails m_19077_ is returned unchanged and nothing is scanned.
        if (!result.m_19077_()) {
            return result;
        }

        // Taming happens only when the user is a ServerPlayer.
        if (context.m_43723_() instanceof ServerPlayer owner) {
            applyToFreshSpawn(context.m_43725_(), owner, type, center, beforeIds);
        }
        return result;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        EntityType<?> type = m_43228_(stack.m_41783_());
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        // Uses the center of the hit block when the ray hit a block; otherwise it uses the
        // player's own position.
        Vec3 center = hit.m_6662_() == HitResult.Type.BLOCK ? Vec3.m_82512_(hit.m_82425_()) : player.m_20182_();
        Set<Integer> beforeIds = snapshotExisting(level, type, center);

        InteractionResultHolder<ItemStack> result = super.m_7203_(level, player, hand);
        // The holder's inner result decides, matching the check in m_6225_.
        if (!result.m_19089_().m_19077_()) {
            return result;
        }

        if (player instanceof ServerPlayer owner) {
            applyToFreshSpawn(level, owner, type, center, beforeIds);
        }
        return result;
    }

    private static Set<Integer> snapshotExisting(Level level, EntityType<?> type, Vec3 center) {
        Set<Integer> ids = new HashSet<>();
        // A null level yields an empty set, so every matching zombie found later would count as
        // new.
        if (level == null) {
            return ids;
        }
        // A zero-size box grown by 6.0 on every side, giving a 12-wide cube around the center.
        AABB scanBox = new AABB(center, center).m_82400_(6.0D);
        for (Zombie zombie : level.m_6443_(Zombie.class, scanBox, z -> z.m_6084_() && z.m_6095_() == type)) {
            ids.add(zombie.m_19879_());
        }
        return ids;
    }

    private static void applyToFreshSpawn(Level level, ServerPlayer owner, EntityType<?> type, Vec3 center, Set<Integer> beforeIds) {
        AABB scanBox = new AABB(center, center).m_82400_(6.0D);
        List<Zombie> candidates = level.m_6443_(
                Zombie.class,
                scanBox,
                z -> z.m_6084_() && z.m_6095_() == type && !beforeIds.contains(z.m_19879_())
        );
        Zombie chosen = null;
        double bestDistance = Double.MAX_VALUE;
        // Chooses the new zombie nearest the center; with strict < a tie keeps the one listed
        // first.
        for (Zombie zombie : candidates) {
            double dist = zombie.m_20238_(center);
            if (dist < bestDistance) {
                bestDistance = dist;
                chosen = zombie;
            }
        }
        // Nothing is tamed if no new zombie lies in the box, e.g. one that spawned more than 6.0
        // away.
        if (chosen == null) {
            return;
        }
        CommonEvents.setZombieTamedFromSpawnEgg(owner, chosen, owner.m_20183_());
    }
}
