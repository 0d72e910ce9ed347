// Stand-in for the game's ParticleTypes: the particle kinds the mod names (drawing draws nothing).
package net.minecraft.core.particles;

/**
 * Most ids here are the field names, not the game's particle ids.
 */
public final class ParticleTypes {
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("f_123744_");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("f_123747_");
    /** sweep_attack (named by its use) */
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("sweep_attack");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123808_ = new SimpleParticleType("f_123808_");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("f_123810_");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("f_123750_");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("f_123755_");
    /** (no hint to its name: id kept as the field name) */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("f_123762_");

    private ParticleTypes() {
    }
}
