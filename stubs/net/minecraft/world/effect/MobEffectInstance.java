// Stand-in for the game's MobEffectInstance: an effect with its remaining duration, amplifier and
// display flags.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect() */
    public MobEffect m_19544_() {
        return effect;
    }

    /** isAmbient() */
    public boolean m_19571_() {
        return ambient;
    }

    /** isVisible(): shows particles */
    public boolean m_19572_() {
        return visible;
    }

    /** showIcon() */
    public boolean m_19575_() {
        return showIcon;
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    /** getAmplifier() */
    public int m_19564_() {
        return amplifier;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        // Only counts down; the game's tick also applies the effect, which never happens here.
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", duration " + duration;
    }
}
