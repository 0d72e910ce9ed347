/*
 * Replaces the player's third-person render and first-person arm render with a
 * ZombiePlayerRenderer while the client config flag is on, and clears ClientPlayerFormState on
 * logout. Both render handlers share one lazily built renderer held in a static field. That
 * renderer is created at the first render event where all the client render parts it needs are
 * ready, and the vanilla render is cancelled only once it exists. The item-in-hand renderer for
 * its context is found by reflection, first by field type and then by field name.
 */
package com.tortalix.client;

import com.tortalix.client.config.ClientConfig;
import com.tortalix.client.renderer.ZombiePlayerRenderer;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {
    /**
     * Stays null until every part the context needs is available; once built, it is reused for the
     * rest of the session.
     */
    private static ZombiePlayerRenderer zombiePlayerRenderer;

    private ClientForgeEvents() {}

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (!ClientConfig.PLAYER_ZOMBIE_MODEL_ENABLED.get()) {
            return;
        }

        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }

        ZombiePlayerRenderer renderer = getZombiePlayerRenderer();
        if (renderer == null) {
            return;
        }

        // Cancelling comes after the null check so that, while the renderer cannot be built yet,
        // the vanilla player render still runs.
        event.setCanceled(true);
        renderer.m_7392_(player, player.m_146908_(), event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }

    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        if (!ClientConfig.PLAYER_ZOMBIE_MODEL_ENABLED.get()) {
            return;
        }

        ZombiePlayerRenderer renderer = getZombiePlayerRenderer();
        if (renderer == null) {
            return;
        }

        event.setCanceled(true);
        renderer.renderFirstPersonArm(event.getPlayer(), event.getArm(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientPlayerFormState.clear();
    }

    private static ZombiePlayerRenderer getZombiePlayerRenderer() {
        if (zombiePlayerRenderer != null) {
            return zombiePlayerRenderer;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // If any of these is null the method returns null without caching anything, so the next
        // render event tries again.
        if (minecraft.m_91290_() == null
                || minecraft.m_91291_() == null
                || minecraft.m_91289_() == null
                || minecraft.m_167973_() == null
                || minecraft.f_91062_ == null) {
            return null;
        }

        ItemInHandRenderer itemInHandRenderer = resolveItemInHandRenderer(minecraft);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(
                minecraft.m_91290_(),
                minecraft.m_91291_(),
                minecraft.m_91289_(),
                itemInHandRenderer,
                minecraft.m_91098_(),
                minecraft.m_167973_(),
                minecraft.f_91062_
        );
        zombiePlayerRenderer = new ZombiePlayerRenderer(context);
        return zombiePlayerRenderer;
    }

    /**
     * Tries three sources in order: a field of the Minecraft object whose type fits, then such a
     * field of its f_91063_ game renderer, then a field named itemInHandRenderer. Returns null
     * when all three fail.
     */
    private static ItemInHandRenderer resolveItemInHandRenderer(Minecraft minecraft) {
        ItemInHandRenderer direct = findFieldByType(minecraft, ItemInHandRenderer.class);
        if (direct != null) {
            return direct;
        }

        GameRenderer gameRenderer = minecraft.f_91063_;
        if (gameRenderer != null) {
            ItemInHandRenderer nested = findFieldByType(gameRenderer, ItemInHandRenderer.class);
            if (nested != null) {
                return nested;
            }
        }

        try {
            Field field = Minecraft.class.getDeclaredField("itemInHandRenderer");
            field.setAccessible(true);
            Object value = field.get(minecraft);
            return value instanceof ItemInHandRenderer renderer ? renderer : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Scans only the fields declared on the owner's runtime class, not its superclasses, and
     * returns the first non-null value of a matching type. Fields whose value is null or cannot be
     * read are passed over.
     */
    private static <T> T findFieldByType(Object owner, Class<T> fieldType) {
        for (Field field : owner.getClass().getDeclaredFields()) {
            if (!fieldType.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(owner);
                if (fieldType.isInstance(value)) {
                    return fieldType.cast(value);
                }
            } catch (IllegalAccessException ignored) {
                // Ignore and keep scanning.
            }
        }
        return null;
    }
}
