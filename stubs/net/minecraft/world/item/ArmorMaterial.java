// Stand-in for the game's ArmorMaterial: what an armour piece is made of.
package net.minecraft.world.item;

/**
 * The game's ArmorMaterial also gives durability, defence and toughness.
 */
public interface ArmorMaterial {
    String getName();
}
