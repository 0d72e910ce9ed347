// Stand-in for the game's EquipmentSlot: the two hands and four armour slots, in the game's order.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
