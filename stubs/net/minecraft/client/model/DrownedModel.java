// Stand-in for the game's DrownedModel: the zombie model, for drowned.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

public class DrownedModel<T extends Zombie> extends ZombieModel<T> {
    public DrownedModel(ModelPart root) {
        super(root);
    }
}
