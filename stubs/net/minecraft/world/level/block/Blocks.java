// Stand-in for the game's Blocks: the blocks the mod names, under "minecraft:" ids.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Most blocks here carry fewer state properties than the game's: water has no level, stairs keep
 * only facing, and slabs, fences, heads and the jukebox have none; only the chest makes a block
 * entity, where the game's heads and jukebox make one too.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block("air", false, true);
    /** WATER */
    public static final Block f_49990_ = new Block("water", false, true);
    /** STONE */
    public static final Block f_50069_ = new Block("stone", true, false);
    /** COBBLESTONE */
    public static final Block f_50652_ = new Block("cobblestone", true, false);
    /** COBBLED_DEEPSLATE */
    public static final Block f_152551_ = new Block("cobbled_deepslate", true, false);
    /** NETHERRACK */
    public static final Block f_50134_ = new Block("netherrack", true, false);
    /** DIRT */
    public static final Block f_50493_ = new Block("dirt", true, false);
    /** GRASS_BLOCK */
    public static final Block f_50440_ = new Block("grass_block", true, false);
    /** ROOTED_DIRT */
    public static final Block f_152481_ = new Block("rooted_dirt", true, false);
    /** COARSE_DIRT */
    public static final Block f_50546_ = new Block("coarse_dirt", true, false);
    /** FARMLAND: not a full block */
    public static final Block f_50093_ = new Block("farmland", false, false);
    /** WHEAT */
    public static final Block f_50092_ = new CropBlock("wheat");
    /** IRON_BLOCK */
    public static final Block f_50075_ = new Block("iron_block", true, false);
    /** GOLD_BLOCK */
    public static final Block f_50074_ = new Block("gold_block", true, false);
    /** DIAMOND_BLOCK */
    public static final Block f_50090_ = new Block("diamond_block", true, false);
    /** EMERALD_BLOCK */
    public static final Block f_50268_ = new Block("emerald_block", true, false);
    /** BOOKSHELF */
    public static final Block f_50078_ = new Block("bookshelf", true, false);
    /** OAK_PLANKS */
    public static final Block f_50705_ = new Block("oak_planks", true, false);
    /** LIME_WOOL */
    public static final Block f_50341_ = new Block("lime_wool", true, false);
    /** GLOWSTONE */
    public static final Block f_50141_ = new Block("glowstone", true, false);
    /** JUKEBOX */
    public static final Block f_50131_ = new Block("jukebox", true, false);
    /** OAK_FENCE */
    public static final Block f_50132_ = new Block("oak_fence", false, false);
    /** OAK_SLAB */
    public static final Block f_50398_ = new Block("oak_slab", false, false);
    /** OAK_STAIRS */
    public static final Block f_50086_ = new Block("oak_stairs", false, false, BlockStateProperties.f_61374_);
    /** CHEST */
    public static final Block f_50087_ = new ChestBlock("chest");
    /** PLAYER_HEAD */
    public static final Block f_50316_ = new Block("player_head", false, false);
    /** PLAYER_WALL_HEAD */
    public static final Block f_50317_ = new Block("player_wall_head", false, false, BlockStateProperties.f_61374_);

    private Blocks() {
    }
}
