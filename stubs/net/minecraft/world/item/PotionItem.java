// Stand-in for the game's PotionItem: a drinkable potion; drinking gives the effects of the stack's potion.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's potion, drinking here gives no glass bottle back and applies the effects on
 * both client and server.
 */
public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 32;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return new InteractionResultHolder<>(InteractionResult.CONSUME, player.m_21120_(hand));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        for (MobEffectInstance effect : PotionUtils.m_43547_(stack)) {
            entity.m_7292_(effect);
        }
        if (!(entity instanceof Player player && player.m_7500_())) {
            stack.m_41774_(1);
        }
        return stack;
    }
}
