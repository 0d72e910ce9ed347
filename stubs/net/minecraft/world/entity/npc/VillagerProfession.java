// Stand-in for the game's VillagerProfession: a villager's job, known by its name.
package net.minecraft.world.entity.npc;

/**
 * Only five professions exist in this stub; the game also has farmer, librarian and others.
 */
public final class VillagerProfession {
    /** NONE: no job yet (the first profession constant) */
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");
    /** ARMORER: a smith */
    public static final VillagerProfession f_35586_ = new VillagerProfession("armorer");
    /** CLERIC */
    public static final VillagerProfession f_35589_ = new VillagerProfession("cleric");
    /** TOOLSMITH: a smith */
    public static final VillagerProfession f_35598_ = new VillagerProfession("toolsmith");
    /** WEAPONSMITH: a smith */
    public static final VillagerProfession f_35599_ = new VillagerProfession("weaponsmith");

    private final String name;

    private VillagerProfession(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
