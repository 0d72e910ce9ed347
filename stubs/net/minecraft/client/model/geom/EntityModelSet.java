// Stand-in for the game's EntityModelSet: bakes a model layer into its tree of parts; every layer
// here is humanoid (head, hat, body, arms, legs).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

public class EntityModelSet {
    private static final String[] HUMANOID_PARTS = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};

    /** bakeLayer(layer): a new root part each call, so models never share parts */
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        // Any layer bakes here; the game throws for a layer it has no model for.
        Map<String, ModelPart> children = new HashMap<>();
        for (String name : HUMANOID_PARTS) {
            children.put(name, new ModelPart(Map.of()));
        }
        return new ModelPart(children);
    }
}
