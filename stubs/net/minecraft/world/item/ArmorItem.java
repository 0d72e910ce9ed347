// Stand-in for the game's ArmorItem: an armour piece of a material, for one body slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final ArmorItem.Type type;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    /** getMaterial() */
    public ArmorMaterial m_40401_() {
        return material;
    }

    /** The equipment slot the piece is worn in. */
    public EquipmentSlot getEquipmentSlot() {
        return type.slot;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11),
        CHESTPLATE(EquipmentSlot.CHEST, 16),
        LEGGINGS(EquipmentSlot.LEGS, 15),
        BOOTS(EquipmentSlot.FEET, 13);

        final EquipmentSlot slot;
        final int baseDurability;

        Type(EquipmentSlot slot, int baseDurability) {
            this.slot = slot;
            this.baseDurability = baseDurability;
        }
    }
}
