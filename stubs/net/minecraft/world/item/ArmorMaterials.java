// Stand-in for the game's ArmorMaterials: the vanilla armour materials and their durability factor.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5),
    CHAIN("chainmail", 15),
    IRON("iron", 15),
    GOLD("gold", 7),
    DIAMOND("diamond", 33),
    NETHERITE("netherite", 37);

    private final String name;
    final int durabilityMultiplier;

    ArmorMaterials(String name, int durabilityMultiplier) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
    }

    @Override
    public String getName() {
        return name;
    }
}
