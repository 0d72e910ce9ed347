// Stand-in for the game's BuiltInRegistries: the registries the mod reads, handing on to Forge's.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    /** ENTITY_TYPE: ForgeRegistries.ENTITY_TYPES seen as a Registry */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>() {
        @Override
        public ResourceLocation m_7981_(EntityType<?> type) {
            return ForgeRegistries.ENTITY_TYPES.getKey(type);
        }

        @Override
        public EntityType<?> m_7745_(ResourceLocation id) {
            return ForgeRegistries.ENTITY_TYPES.getValue(id);
        }
    };

    private BuiltInRegistries() {
    }
}
