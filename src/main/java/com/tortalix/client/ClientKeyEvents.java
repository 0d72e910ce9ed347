/*
 * On each client tick, turns presses of the command key into a TamedZombieCommandPacket aimed at
 * the living entity the player is looking at. The tick handler polls the key, the hit test
 * searches along the look ray within the configured range, and only an entity hit with a clear
 * line of sight yields a packet.
 */
package com.tortalix.client;

import com.tortalix.config.CommonConfig;
import com.tortalix.network.ModNetwork;
import com.tortalix.network.packet.TamedZombieCommandPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientKeyEvents {
    private ClientKeyEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null) {
            return;
        }

        // Loops until m_90859_ returns false and sends one packet per true result, so several
        // presses queued in one tick each send a packet.
        while (ClientKeyMappings.COMMAND_TAMED_ZOMBIES_KEY.m_90859_()) {
            sendCommandPacket(minecraft);
        }
    }

    private static void sendCommandPacket(Minecraft minecraft) {
        HitResult hitResult = getCommandHitResult(minecraft);
        if (!(hitResult instanceof EntityHitResult entityHit) || !(entityHit.m_82443_() instanceof LivingEntity)) {
            return;
        }

        ModNetwork.CHANNEL.sendToServer(new TamedZombieCommandPacket(entityHit.m_82443_().m_19879_()));
    }

    private static HitResult getCommandHitResult(Minecraft minecraft) {
        // The range never drops below 8 blocks: a config of 5 gives 8, a config of 20 gives 20,
        // and its square, 400, becomes the distance limit below.
        double commandRange = Math.max(8.0, CommonConfig.V_COMMAND_RANGE.get());
        Vec3 eye = minecraft.f_91074_.m_20299_(1.0F);
        Vec3 look = minecraft.f_91074_.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(commandRange));
        // The search box is the player's box stretched along the look vector by the range, then
        // grown by 1 on every side.
        AABB searchBox = minecraft.f_91074_.m_20191_().m_82369_(look.m_82490_(commandRange)).m_82400_(1.0D);

        EntityHitResult entityHit = ProjectileUtil.m_37287_(
                minecraft.f_91074_,
                eye,
                end,
                searchBox,
                entity -> !entity.m_5833_() && entity.m_6087_(),
                commandRange * commandRange
        );
        // A block between the eye and the entity hides it.
        if (entityHit != null && minecraft.f_91073_.m_45547_(new ClipContext(eye, entityHit.m_82450_(),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, minecraft.f_91074_)).m_6662_() == HitResult.Type.MISS) {
            return entityHit;
        }

        // Returns the block clip along the full ray. sendCommandPacket drops this result because
        // it is not an entity hit, so no packet is sent.
        return minecraft.f_91073_.m_45547_(new ClipContext(
                eye,
                end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                minecraft.f_91074_
        ));
    }
}
