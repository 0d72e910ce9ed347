// Stand-in for the game's Villager: its villager data (profession), gossip, trade offers and
// experience, which the host sets; its vanilla AI is not modelled.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);
    private final GossipContainer gossips = new GossipContainer();
    private MerchantOffers offers = new MerchantOffers(new CompoundTag());
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) {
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

    /** getGossips() */
    public GossipContainer m_35517_() {
        return gossips;
    }

    /** getOffers() */
    public MerchantOffers m_6616_() {
        return offers;
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    /** getVillagerXp() */
    public int m_7809_() {
        return villagerXp;
    }

    public void setVillagerXp(int villagerXp) {
        this.villagerXp = villagerXp;
    }
}
