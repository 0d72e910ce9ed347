// Stand-in for the game's UseOnContext: an item used on a block face by a player.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The game builds this from a block hit result, but here only the clicked position and face are
 * kept, with no click location or sneaking check.
 */
public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockPos clickedPos;
    private final Direction clickedFace;

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockPos clickedPos, Direction clickedFace) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.clickedPos = clickedPos;
        this.clickedFace = clickedFace;
    }

    /** getLevel() */
    public Level m_43725_() {
        return level;
    }

    /** getPlayer(): may be null */
    public Player m_43723_() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /** getItemInHand() */
    public ItemStack m_43722_() {
        return stack;
    }

    /** getClickedPos() */
    public BlockPos m_8083_() {
        return clickedPos;
    }

    public Direction getClickedFace() {
        return clickedFace;
    }
}
