// Stand-in for the game's BuiltInLootTables: the ids of the vanilla loot tables the mod names.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public final class BuiltInLootTables {
    /** EMPTY: the table that drops nothing */
    public static final ResourceLocation f_78712_ = new ResourceLocation("minecraft", "empty");

    private BuiltInLootTables() {
    }
}
