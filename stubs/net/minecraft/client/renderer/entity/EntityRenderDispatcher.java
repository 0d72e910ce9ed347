// Stand-in for the game's EntityRenderDispatcher: the renderer providers registered per entity
// type, and the renderers made from them (once per type, with a context of the client's parts).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Registers the provider for a type, replacing an earlier one. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** getRenderer(entity): its type's renderer, made on first use; null when no provider is registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityType<?> type = entity.m_6095_();
        EntityRendererProvider<?> provider = providers.get(type);
        if (provider == null) {
            return null;
        }
        // Made on first use here; the game builds every renderer when resources reload.
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(type, t -> provider.create(context()));
    }

    /** Drops the renderers made so far, as a resource reload does; they are made anew on next use. */
    public void reload() {
        renderers.clear();
    }

    private EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context(this, minecraft.m_91291_(), minecraft.m_91289_(),
                minecraft.f_91063_.getItemInHandRenderer(), minecraft.m_91098_(), minecraft.m_167973_(), minecraft.f_91062_);
    }
}
