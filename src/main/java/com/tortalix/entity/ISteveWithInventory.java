/*
 * Gives callers the SimpleContainer an implementing entity holds, as SteveAventurierEntity does.
 */
package com.tortalix.entity;

import net.minecraft.world.SimpleContainer;

public interface ISteveWithInventory {
    SimpleContainer getInventory();
}
