// Stand-in for the game's Potion: a named potion and the effects it gives (effect, duration, amplifier).
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final ResourceLocation id;
    private final List<Entry> effects = new ArrayList<>();

    Potion(ResourceLocation id) {
        this.id = id;
    }

    Potion with(MobEffect effect, int duration, int amplifier) {
        effects.add(new Entry(effect, duration, amplifier));
        return this;
    }

    public ResourceLocation id() {
        return id;
    }

    /** New instances of this potion's effects. */
    public List<MobEffectInstance> getEffects() {
        // The game's getEffects returns the potion's own fixed list, but each call here builds new
        // instances that callers may change freely.
        List<MobEffectInstance> list = new ArrayList<>();
        for (Entry e : effects) {
            list.add(new MobEffectInstance(e.effect, e.duration, e.amplifier));
        }
        return list;
    }

    private record Entry(MobEffect effect, int duration, int amplifier) {
    }

    @Override
    public String toString() {
        return "Potion[" + id + "]";
    }
}
