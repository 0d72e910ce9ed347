// Stand-in for the game's Potions: the vanilla potions the mod names, by their "minecraft:" ids.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    private static final Map<ResourceLocation, Potion> BY_ID = new HashMap<>();

    /** HEALING: the one thrown at undead (and at players) */
    public static final Potion f_43581_ = reg("healing").with(MobEffects.f_19601_, 1, 0);
    /** HARMING: the one thrown at every other mob type */
    public static final Potion f_43583_ = reg("harming").with(MobEffects.f_19602_, 1, 0);
    /** FIRE_RESISTANCE */
    public static final Potion f_43610_ = reg("fire_resistance").with(MobEffects.f_19607_, 3600, 0);
    /** REGENERATION: drunk for the doctor's self heal */
    public static final Potion f_43623_ = reg("regeneration").with(MobEffects.f_19605_, 900, 0);

    private Potions() {
    }

    private static Potion reg(String path) {
        Potion potion = new Potion(new ResourceLocation("minecraft", path));
        BY_ID.put(potion.id(), potion);
        return potion;
    }

    static Potion byId(ResourceLocation id) {
        // Unknown ids give null, whereas the game's lookup falls back to the empty potion.
        return BY_ID.get(id);
    }
}
