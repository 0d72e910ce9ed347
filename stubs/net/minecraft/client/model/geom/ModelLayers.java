// Stand-in for the game's ModelLayers: the layers of the player and zombie models.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ = layer("player", "main");
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171164_ = layer("player", "inner_armor");
    /** PLAYER_OUTER_ARMOR */
    public static final ModelLayerLocation f_171165_ = layer("player", "outer_armor");
    /** ZOMBIE */
    public static final ModelLayerLocation f_171223_ = layer("zombie", "main");
    /** ZOMBIE_INNER_ARMOR */
    public static final ModelLayerLocation f_171226_ = layer("zombie", "inner_armor");
    /** ZOMBIE_OUTER_ARMOR */
    public static final ModelLayerLocation f_171227_ = layer("zombie", "outer_armor");
    /** HUSK */
    public static final ModelLayerLocation f_171188_ = layer("husk", "main");
    /** DROWNED */
    public static final ModelLayerLocation f_171136_ = layer("drowned", "main");
    /** DROWNED_OUTER_LAYER */
    public static final ModelLayerLocation f_171139_ = layer("drowned", "outer");
    /** ZOMBIE_VILLAGER */
    public static final ModelLayerLocation f_171228_ = layer("zombie_villager", "main");

    private ModelLayers() {
    }

    /**
     * The layer is not recorded, so a repeated name passes silently here; the game's ModelLayers
     * registers each layer and throws on a duplicate.
     */
    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
    }
}
