// Stand-in for the game's SimpleParticleType: a particle kind without options, known by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation id;

    SimpleParticleType(String path) {
        this.id = new ResourceLocation("minecraft", path);
    }

    @Override
    public String toString() {
        return "Particle[" + id + "]";
    }
}
