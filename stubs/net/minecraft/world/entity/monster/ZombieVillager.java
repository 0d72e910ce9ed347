// Stand-in for the game's ZombieVillager: a kind of zombie that keeps the villager data, gossip,
// trade offers and experience of the villager it was.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie {
    private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);
    private Tag gossips;
    private CompoundTag tradeOffers;
    private int villagerXp;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    /** getVillagerData() */
    public VillagerData m_7141_() {
        return villagerData;
    }

    /** setVillagerData(data) */
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    /** setGossips(gossips) */
    public void m_34391_(Tag gossips) {
        this.gossips = gossips;
    }

    public Tag getGossips() {
        return gossips;
    }

    /** setTradeOffers(offers) */
    public void m_34411_(CompoundTag offers) {
        this.tradeOffers = offers;
    }

    public CompoundTag getTradeOffers() {
        return tradeOffers;
    }

    /** setVillagerXp(xp) */
    public void m_34373_(int xp) {
        this.villagerXp = xp;
    }

    public int getVillagerXp() {
        return villagerXp;
    }
}
