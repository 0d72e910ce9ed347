// Stand-in for the game's BowItem: a bow (drawing and shooting belong to the engine's AI here).
package net.minecraft.world.item;

/**
 * The game's BowItem starts drawing on use when arrows are at hand or in creative; here Item's use
 * just passes.
 */
public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}
