// Stand-in for the game's DimensionType: the one flag of a dimension's type the mod reads.
package net.minecraft.world.level.dimension;

/** @param f_63862_ whether beds can be slept in here (the overworld's yes, the nether's and the end's no) */
public record DimensionType(boolean f_63862_) {
}
