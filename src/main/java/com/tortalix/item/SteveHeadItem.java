/*
 * Player-head item whose m_5524_ returns the fixed key string item.tortalix.steve_head instead of
 * the value PlayerHeadItem would give.
 */
package com.tortalix.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PlayerHeadItem;
import net.minecraft.world.level.block.Block;

public class SteveHeadItem extends PlayerHeadItem {
    public SteveHeadItem(Block floorBlock, Block wallBlock, Item.Properties properties) {
        super(floorBlock, wallBlock, properties);
    }

    @Override
    public String m_5524_() {
        return "item.tortalix.steve_head";
    }
}
