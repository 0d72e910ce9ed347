// Stand-in for the game's VillagerData: a villager's profession and trade level.
package net.minecraft.world.entity.npc;

/**
 * Unlike the game's VillagerData, this holds no villager type, only a profession and a level.
 */
public final class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = level;
    }

    /** getProfession() */
    public VillagerProfession m_35571_() {
        return profession;
    }

    /** getLevel() */
    public int m_35576_() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VillagerData other && profession == other.profession && level == other.level;
    }

    @Override
    public int hashCode() {
        return profession.hashCode() * 31 + level;
    }

    @Override
    public String toString() {
        return "VillagerData[" + profession + ", level " + level + "]";
    }
}
