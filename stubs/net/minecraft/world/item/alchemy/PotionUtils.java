// Stand-in for the game's PotionUtils: the potion kept on a stack's tag, as its id under "Potion".
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    private PotionUtils() {
    }

    /** setPotion(stack, potion): returns the same stack */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", potion.id().toString());
        return stack;
    }

    /** getMobEffects(stack): the effects of the stack's potion, none without one */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Custom effects on the tag are ignored, unlike the game.
        Potion potion = tag == null ? null : Potions.byId(new ResourceLocation(tag.m_128461_("Potion")));
        return potion == null ? List.of() : potion.getEffects();
    }
}
