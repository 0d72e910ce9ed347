// Stand-in for the game's Structure: only its identity is kept (structure tags list structure ids).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
