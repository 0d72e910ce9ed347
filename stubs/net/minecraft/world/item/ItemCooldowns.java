// Stand-in for the game's ItemCooldowns: a player's item cooldowns, as ticks left per item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ticksLeft = new HashMap<>();

    /** addCooldown(item, ticks) */
    public void m_41524_(Item item, int ticks) {
        ticksLeft.put(item, ticks);
    }

    public boolean isOnCooldown(Item item) {
        return ticksLeft.getOrDefault(item, 0) > 0;
    }

    /** One tick of the owner: every cooldown counts down and ends at zero. */
    public void tick() {
        ticksLeft.replaceAll((item, left) -> left - 1);
        ticksLeft.values().removeIf(left -> left <= 0);
    }
}
