// Stand-in for the game's MobType: the group a living entity belongs to for potions and
// enchantments.
package net.minecraft.world.entity;

public final class MobType {
    /**
     * Only UNDEFINED and UNDEAD here; the game also has ARTHROPOD, ILLAGER and WATER.
     */
    public static final MobType UNDEFINED = new MobType("undefined");
    /** UNDEAD: zombies and the mod's necromancer */
    public static final MobType f_21641_ = new MobType("undead");

    private final String name;

    private MobType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
