// Stand-in for the game's Minecraft: the client singleton; the host sets its player, level and
// screen; it holds the texture manager, the entity renderers and the parts a renderer is made of.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    /** player: the client's own player, set by the host */
    public LocalPlayer f_91074_;
    /** level: the level the client shows, set by the host */
    public Level f_91073_;
    /** screen: the open screen, null in game */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer(new ItemInHandRenderer());
    private final ResourceManager resourceManager = new ResourceManager() {
    };
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(new ModelManager());
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);

    /** getInstance() */
    public static synchronized Minecraft m_91087_() {
        // Made on first call here; the game's getInstance only returns the instance built at
        // start-up.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** getTextureManager() */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getResourceManager() */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** getEntityRenderDispatcher(): holds the renderers registered for entity types */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getItemRenderer() */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getBlockRenderer() */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getEntityModels(): bakes model layers */
    public EntityModelSet m_167973_() {
        return entityModels;
    }
}
