// Stand-in for the game's OverlayTexture: packs the white-flash and hurt-tint coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = pack(0, 10);

    private OverlayTexture() {
    }

    /** The overlay coordinates u (white flash, 0-15) and v (3 hurt, 10 normal), packed. */
    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
