/*
 * Maps a mob's cache key to a texture location for a skin or cape downloaded from a configured URL
 * template. Each download is registered with the game's texture manager, and the resulting
 * location is cached per sanitized key in concurrent maps. When dynamic skins are disabled or the
 * needed settings are blank, getSkin returns the caller's fallback and getCape returns null. Capes
 * use a transparent texture as their HttpTexture fallback. Downloaded images are stored under
 * tortalix/<category> in the game directory.
 */
package com.tortalix.client.texture;

import com.tortalix.AsTheZombieMod;
import com.tortalix.client.config.ClientConfig;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.HttpTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.loading.FMLPaths;

@OnlyIn(Dist.CLIENT)
public final class DynamicSkinManager {
    /**
     * Locations are cached by sanitized key. Once a key is present, later calls return its
     * location without re-reading the URL, so a URL change does not reach keys already cached.
     */
    private static final Map<String, ResourceLocation> SKINS = new ConcurrentHashMap<>();
    private static final Map<String, ResourceLocation> CAPES = new ConcurrentHashMap<>();
    private static final ResourceLocation TRANSPARENT_CAPE = buildLocation("textures/entity/transparent_cape.png");

    private DynamicSkinManager() {
    }

    public static ResourceLocation getSkin(String cacheKey, ResourceLocation fallback) {
        if (!ClientConfig.ENABLE_DYNAMIC_SKINS.get()) {
            return fallback;
        }
        String baseUrl = ClientConfig.SKIN_URL.get();
        if (baseUrl == null || baseUrl.isBlank()) {
            return fallback;
        }
        String url = resolveUrl(baseUrl, ClientConfig.SKIN_NAME.get(), cacheKey);
        // The URL is resolved on every call but used only when the key is absent. Keys that
        // sanitize alike share one entry, e.g. "Steve!" and "steve_" both become "steve_".
        return SKINS.computeIfAbsent(sanitizeKey(cacheKey), key -> registerHttpTexture("skins", key, url, fallback, true));
    }

    @Nullable
    public static ResourceLocation getCape(String cacheKey) {
        if (!ClientConfig.ENABLE_DYNAMIC_SKINS.get()) {
            return null;
        }
        String name = ClientConfig.CAPE_NAME.get();
        if (name == null || name.isBlank()) {
            return null;
        }
        String baseUrl = ClientConfig.CAPE_URL.get();
        if (baseUrl == null || baseUrl.isBlank()) {
            return null;
        }
        String url = resolveUrl(baseUrl, name, cacheKey);
        // Capes skip legacy-skin processing and pass the transparent cape as the HttpTexture
        // fallback location.
        return CAPES.computeIfAbsent(sanitizeKey(cacheKey), key -> registerHttpTexture("capes", key, url, TRANSPARENT_CAPE, false));
    }

    private static ResourceLocation registerHttpTexture(String category, String cacheKey, String url,
                                                        ResourceLocation fallback, boolean processLegacySkin) {
        TextureManager textureManager = Minecraft.m_91087_().m_91097_();
        ResourceLocation location = buildLocation("dynamic/" + category + "/" + cacheKey);
        AbstractTexture alreadyRegistered = textureManager.m_118506_(location);
        // An HttpTexture already registered at this location is reused instead of starting a
        // second download; anything else there is replaced by a new HttpTexture.
        if (!(alreadyRegistered instanceof HttpTexture)) {
            // The file is named by the URL too, so an image fetched from an earlier URL is not
            // loaded in place of the configured one.
            File cacheFile = cacheFile(category, cacheKey + "-" + Integer.toHexString(url.hashCode()));
            HttpTexture texture = new HttpTexture(cacheFile, url, fallback, processLegacySkin, null);
            textureManager.m_118495_(location, texture);
        }
        return location;
    }

    private static File cacheFile(String category, String cacheKey) {
        File directory = new File(FMLPaths.GAMEDIR.get().toFile(), "tortalix/" + category);
        // The second exists() check covers another thread creating the folder between the first
        // check and mkdirs(). A failure is only logged, and the file path is returned anyway.
        if (!directory.exists() && !directory.mkdirs() && !directory.exists()) {
            AsTheZombieMod.LOGGER.warn("Failed to create dynamic texture cache directory: {}", directory.getAbsolutePath());
        }
        return new File(directory, cacheKey + ".png");
    }

    private static String resolveUrl(String template, @Nullable String player, String fallbackKey) {
        // Every %s is replaced by the configured name, or by the cache key when the name is null
        // or blank: template "skins/%s.png" with a blank name and key "zombie" gives
        // "skins/zombie.png". Without %s the template is returned unchanged, so every key
        // downloads the same image.
        String value = player == null || player.isBlank() ? fallbackKey : player;
        if (template.contains("%s")) {
            return template.replace("%s", value);
        }
        return template;
    }

    private static String sanitizeKey(String key) {
        return key.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
    }

    private static ResourceLocation buildLocation(String path) {
        ResourceLocation location = ResourceLocation.m_214293_("tortalix", path);
        // A null from m_214293_ becomes an IllegalArgumentException; for TRANSPARENT_CAPE this
        // would be thrown while the class is being initialised.
        if (location == null) {
            throw new IllegalArgumentException("Invalid resource path: " + path);
        }
        return location;
    }
}
