// Stand-in for the game's MerchantOffers: a villager's trade offers, kept in their saved form.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;

public class MerchantOffers {
    private final CompoundTag saved;

    public MerchantOffers(CompoundTag saved) {
        // Kept unparsed, unlike the game's list of offers.
        this.saved = saved.m_6426_();
    }

    /** createTag() */
    public CompoundTag m_45388_() {
        return saved.m_6426_();
    }
}
