/*
 * An enemy without a container of its own that swaps in a built-in loot table and, on each call of
 * its drop hook, adds one random extra item to the normal drops. The extra item comes from a
 * 100-label switch on a roll of 1 to 100 and is spawned as a single item through m_19998_. The
 * stats come from the shared builder with 40, 8, 0.25 and 16.
 */
package com.tortalix.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public class SteveNoelEntity extends SteveBaseEntity {

    public SteveNoelEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        // f_21364_ is set to 100, far above the values of 7 to 36 that the other classes here use.
        this.f_21364_ = 100; 
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(40.0D, 8.0D, 0.25D, 16.0D);
    }

    @Override
    protected void m_7472_(net.minecraft.world.damagesource.DamageSource source, int lootingLevel, boolean recentlyHit) {
        // Super's drops run first; the extra item is then added regardless of the damage source,
        // the looting level or the hit flag.
        super.m_7472_(source, lootingLevel, recentlyHit);

        // m_188503_(100) yields 0..99, so rand runs from 1 to 100 and every draw lands on a
        // numbered case; a draw of 80, for example, gives rand 81.
        int rand = 1 + this.f_19796_.m_188503_(100);
        Item gift;

        // Each case from 1 to 100 has a 1-in-100 chance. Cases 81 and 82 share one item, which
        // gives that item 2 in 100. Adding an item means raising the bound on the roll or
        // replacing an existing case, so that the labels keep matching the roll's range.
        switch (rand) {
            case 1: gift = Items.f_42384_; break; 
            case 2: gift = Items.f_42385_; break; 
            case 3: gift = Items.f_42386_; break; 
            case 4: gift = Items.f_42383_; break; 
            case 5: gift = Items.f_42420_; break; 
            case 6: gift = Items.f_42421_; break; 
            case 7: gift = Items.f_42422_; break; 
            case 8: gift = Items.f_42423_; break; 
            case 9: gift = Items.f_42425_; break; 
            case 10: gift = Items.f_42426_; break; 
            case 11: gift = Items.f_42427_; break; 
            case 12: gift = Items.f_42428_; break; 
            case 13: gift = Items.f_42388_; break; 
            case 14: gift = Items.f_42389_; break; 
            case 15: gift = Items.f_42390_; break;
            case 16: gift = Items.f_42391_; break;
            case 17: gift = Items.f_42430_; break;
            case 18: gift = Items.f_42431_; break;
            case 19: gift = Items.f_42432_; break;
            case 20: gift = Items.f_42433_; break;
            case 21: gift = Items.f_42424_; break;
            case 22: gift = Items.f_42429_; break;
            case 23: gift = Items.f_42387_; break;
            case 24: gift = Items.f_42392_; break;
            case 25: gift = Items.f_42434_; break;
            case 26: gift = Items.f_42407_; break;
            case 27: gift = Items.f_42408_; break;
            case 28: gift = Items.f_42462_; break;
            case 29: gift = Items.f_42463_; break;
            case 30: gift = Items.f_42464_; break;
            case 31: gift = Items.f_42465_; break;
            case 32: gift = Items.f_42466_; break;
            case 33: gift = Items.f_42467_; break;
            case 34: gift = Items.f_42468_; break;
            case 35: gift = Items.f_42469_; break;
            case 36: gift = Items.f_42470_; break;
            case 37: gift = Items.f_42471_; break;
            case 38: gift = Items.f_42472_; break;
            case 39: gift = Items.f_42473_; break;
            case 40: gift = Items.f_42474_; break;
            case 41: gift = Items.f_42475_; break;
            case 42: gift = Items.f_42476_; break;
            case 43: gift = Items.f_42477_; break;
            case 44: gift = Items.f_42478_; break;
            case 45: gift = Items.f_42479_; break;
            case 46: gift = Items.f_42415_; break;
            case 47: gift = Items.f_42416_; break;
            case 48: gift = Items.f_42417_; break;
            case 49: gift = Items.f_42403_; break;
            case 50: gift = Items.f_42487_; break;
            case 51: gift = Items.f_42436_; break;
            case 52: gift = Items.f_42450_; break;
            case 53: gift = Items.f_42451_; break;
            case 54: gift = Items.f_42452_; break;
            case 55: gift = Items.f_42461_; break;
            case 56: gift = Items.f_42517_; break;
            case 57: gift = Items.f_42518_; break;
            case 58: gift = Items.f_42522_; break;
            case 59: gift = Items.f_42524_; break;
            case 60: gift = Items.f_42525_; break;
            case 61: gift = Items.f_42500_; break;
            case 62: gift = Items.f_42502_; break;
            case 63: gift = Items.f_42574_; break;
            case 64: gift = Items.f_42583_; break;
            case 65: gift = Items.f_42584_; break;
            case 66: gift = Items.f_42585_; break;
            case 67: gift = Items.f_42586_; break;
            case 68: gift = Items.f_42587_; break;
            case 69: gift = Items.f_42588_; break;
            case 70: gift = Items.f_42591_; break;
            case 71: gift = Items.f_42592_; break;
            case 72: gift = Items.f_42593_; break;
            case 73: gift = Items.f_42542_; break;
            case 74: gift = Items.f_42543_; break;
            case 75: gift = Items.f_42544_; break;
            case 76: gift = Items.f_42545_; break;
            case 77: gift = Items.f_42546_; break;
            case 78: gift = Items.f_42612_; break;
            case 79: gift = Items.f_42613_; break;
            case 80: gift = Items.f_42614_; break;
            // Two labels lead to the same item, so this is the only entry with double weight.
            case 81: case 82: gift = Items.f_42616_; break;
            case 83: gift = Items.f_42617_; break;
            case 84: gift = Items.f_42618_; break;
            case 85: gift = Items.f_42684_; break;
            case 86: gift = Items.f_42687_; break;
            case 87: gift = Items.f_42752_; break;
            case 88: gift = Items.f_42701_; break;
            case 89: gift = Items.f_42702_; break;
            case 90: gift = Items.f_42703_; break;
            case 91: gift = Items.f_42704_; break;
            case 92: gift = Items.f_42705_; break;
            case 93: gift = Items.f_42706_; break;
            case 94: gift = Items.f_42707_; break;
            case 95: gift = Items.f_42708_; break;
            case 96: gift = Items.f_42709_; break;
            case 97: gift = Items.f_42710_; break;
            case 98: gift = Items.f_42711_; break;
            case 99: gift = Items.f_42401_; break;
            case 100: gift = Items.f_42676_; break;
            // Never reached with the 1..100 roll; it only guarantees that gift is definitely
            // assigned before use, as Java requires.
            default:  gift = Items.f_41905_; break;
        }

        // Spawns exactly one item per death, after super's drops.
        this.m_19998_(gift);
    }

    @Override
    protected ResourceLocation m_7582_() {
        // Replaces the loot table lookup with the built-in constant BuiltInLootTables.f_78712_.
        return BuiltInLootTables.f_78712_;
    }
}
