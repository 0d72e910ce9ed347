// Stand-in for the game's TextureManager: textures by location; registering one loads it.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(TextureManager.class);
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** getTexture(location): the texture registered there, null when none is */
    public AbstractTexture m_118506_(ResourceLocation location) {
        return byPath.get(location);
    }

    /** register(location, texture): loads the texture and keeps it there (kept even when loading fails) */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        try {
            texture.load(resourceManager);
        } catch (IOException e) {
            LOGGER.warn("Failed to load texture {}", location, e);
        }
        // Kept even after a failed load; the game keeps its missing texture there instead.
        byPath.put(location, texture);
    }
}
