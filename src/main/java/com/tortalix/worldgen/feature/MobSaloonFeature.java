/*
 * Builds a furnished room underground during world generation, on a 1-in-88 roll, and only when
 * the origin lies at y 8 to 45 inside the block the code also places as `stone`. It overwrites a
 * 24 by 24 by 5 box whose minimum corner is the origin. Furniture, glowstone, a loot chest and a
 * jukebox then go in through three guarded helpers, which write a block only when a chosen
 * neighbour passes isSolid, so pieces appear only over a floor, under a ceiling or inside rock.
 * Named zombies, endermen and creepers are added last, and a final roll may add one more creeper.
 */
package com.tortalix.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class MobSaloonFeature extends Feature<NoneFeatureConfiguration> {
  /**
   * Loot table id given to the chest together with a seed drawn from the placement random.
   */
  private static final ResourceLocation LOOT = new ResourceLocation("tortalix", "chests/mob_saloon");

  public MobSaloonFeature(Codec<NoneFeatureConfiguration> codec) {
    super(codec);
  }

  @Override
  public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
    // m_188503_(88) yields 0 to 87 and only 0 passes, so about one attempt in 88 builds anything;
    // the other 87 return false before touching the world.
    if (context.m_225041_().m_188503_(88) != 0) return false;

    WorldGenLevel level = context.m_159774_();
    BlockPos origin = context.m_159777_();

    // Bounds are inclusive: a y0 of 8 or 45 passes, 7 or 46 fails. At the highest origin the top
    // box layer is y 49 and the ceiling checks read y 50.
    if (origin.m_123342_() < 8 || origin.m_123342_() > 45) return false;
    // The origin must hold the same block that is placed later as `stone`; any other block rejects
    // the spot.
    if (!level.m_8055_(origin).m_60713_(Blocks.f_50069_)) return false;

    int x0 = origin.m_123341_();
    int y0 = origin.m_123342_();
    int z0 = origin.m_123343_();

    // Sets every position from x0 to x0+23, y0 to y0+4 and z0 to z0+23, which is 2880 writes, with
    // flag 2 (notify clients, no neighbour updates). Layers y0-1 and y0+5 lie just outside the
    // box, so they keep the original blocks that the floor and ceiling checks below test.
    for (int dx = 0; dx < 24; dx++) {
      for (int dz = 0; dz < 24; dz++) {
        for (int dy = 0; dy < 5; dy++) {
          level.m_7731_(new BlockPos(x0 + dx, y0 + dy, z0 + dz), Blocks.f_50016_.m_49966_(), 2);
        }
      }
    }

    BlockState bookshelf = Blocks.f_50078_.m_49966_();
    BlockState planks = Blocks.f_50705_.m_49966_();
    BlockState lime = Blocks.f_50341_.m_49966_();
    BlockState glowstone = Blocks.f_50141_.m_49966_();
    BlockState oakFence = Blocks.f_50132_.m_49966_();
    BlockState oakSlab = Blocks.f_50398_.m_49966_();
    BlockState stone = Blocks.f_50069_.m_49966_();
    BlockState jukebox = Blocks.f_50131_.m_49966_();
    // The two stair states differ only in facing; every other property keeps its default.
    BlockState stairsSouth = Blocks.f_50086_.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH);
    BlockState stairsNorth = Blocks.f_50086_.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH);

    // Each column is placed bottom-up. The y0 block checks the original floor at y0-1, and the
    // block at y0+1 checks the bookshelf just set at y0, so a failed floor check skips the whole
    // stack.
    replaceIfSolidBelow(level, new BlockPos(x0, y0, z0 + 5), bookshelf, 1);
    replaceIfSolidBelow(level, new BlockPos(x0, y0 + 1, z0 + 5), bookshelf, 1);
    replaceIfSolidBelow(level, new BlockPos(x0, y0 + 2, z0 + 5), bookshelf, 1);
    replaceIfSolidBelow(level, new BlockPos(x0, y0, z0 + 6), bookshelf, 1);
    replaceIfSolidBelow(level, new BlockPos(x0, y0 + 1, z0 + 6), bookshelf, 1);
    replaceIfSolidBelow(level, new BlockPos(x0, y0 + 2, z0 + 6), bookshelf, 1);

    // Planks go in before the lime row because each lime block checks the plank under it;
    // reversing the two groups would make lime depend on the box layer at y0 instead.
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0, z0 + 7), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0, z0 + 8), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0, z0 + 9), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0 + 1, z0 + 7), lime, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0 + 1, z0 + 8), lime, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0 + 1, z0 + 9), lime, 1);

    // Offset 2 from y0+3 tests y0+5, the untouched ceiling just above the box. The fence at y0+4
    // tests that same block with offset 1, so both hang only from solid rock.
    replaceIfSolidAbove(level, new BlockPos(x0 + 5, y0 + 3, z0 + 8), glowstone, 2);
    replaceIfSolidAbove(level, new BlockPos(x0 + 5, y0 + 4, z0 + 8), oakFence, 1);

    replaceIfSolidBelow(level, new BlockPos(x0 + 9, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 10, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 11, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 12, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 13, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 14, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 15, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 16, y0, z0 + 1), planks, 1);

    // At z0 the y0 cell was left unplaced, so offset 2 reaches the floor at y0-1. The z0+1 slabs
    // use offset 1 and rest on the plank row just placed.
    replaceIfSolidBelow(level, new BlockPos(x0 + 9, y0 + 1, z0), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 9, y0 + 1, z0 + 1), oakSlab, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 10, y0 + 1, z0 + 1), oakSlab, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 11, y0 + 1, z0 + 1), oakSlab, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 12, y0 + 1, z0 + 1), oakSlab, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 13, y0 + 1, z0 + 1), oakSlab, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 14, y0 + 1, z0 + 1), oakSlab, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 15, y0 + 1, z0 + 1), oakSlab, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 16, y0 + 1, z0), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 16, y0 + 1, z0 + 1), oakSlab, 1);

    // Stairs alternate facing: x0+10 and x0+14 face south and x0+12 faces north, each checking the
    // floor directly below.
    replaceIfSolidBelow(level, new BlockPos(x0 + 10, y0, z0 + 3), stairsSouth, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 12, y0, z0 + 3), stairsNorth, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 14, y0, z0 + 3), stairsSouth, 1);

    // These glowstone blocks sit at z0-1 and z0+24, one block outside the box on each side, every
    // third x from x0+5 to x0+20. replaceIfSolid only swaps a block that is itself solid, so they
    // embed in the surrounding wall and never fill an open gap.
    replaceIfSolid(level, new BlockPos(x0 + 5, y0 + 3, z0 - 1), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 8, y0 + 3, z0 - 1), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 11, y0 + 3, z0 - 1), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 14, y0 + 3, z0 - 1), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 17, y0 + 3, z0 - 1), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 20, y0 + 3, z0 - 1), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 5, y0 + 3, z0 + 24), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 8, y0 + 3, z0 + 24), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 11, y0 + 3, z0 + 24), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 14, y0 + 3, z0 + 24), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 17, y0 + 3, z0 + 24), glowstone);
    replaceIfSolid(level, new BlockPos(x0 + 20, y0 + 3, z0 + 24), glowstone);

    replaceIfSolidBelow(level, new BlockPos(x0 + 20, y0, z0 + 1), oakFence, 1);
    // Both slabs use offset 2, even over z0+1 where a fence now stands, so they test the floor at
    // y0-1 rather than the fence or the chest cell. The chest at x0+20, z0 is placed afterwards,
    // under this slab.
    replaceIfSolidBelow(level, new BlockPos(x0 + 20, y0 + 1, z0), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 20, y0 + 1, z0 + 1), oakSlab, 2);

    replaceIfSolidBelow(level, new BlockPos(x0 + 18, y0, z0), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 18, y0, z0 + 1), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 22, y0, z0), planks, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 22, y0, z0 + 1), planks, 1);

    // The chest needs only a solid block under it and faces south. If the block entity found there
    // is a chest, it receives LOOT with a long seed from the placement random.
    BlockPos chestPos = new BlockPos(x0 + 20, y0, z0);
    if (isSolid(level, chestPos.m_7495_())) {
      BlockState chest = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH);
      level.m_7731_(chestPos, chest, 2);
      if (level.m_7702_(chestPos) instanceof ChestBlockEntity chestEntity) {
        chestEntity.m_59626_(LOOT, context.m_225041_().m_188505_());
      }
    }

    // Stone at y0 is placed first so the jukebox check at y0+1 finds it as support.
    replaceIfSolidBelow(level, new BlockPos(x0, y0, z0 + 18), stone, 1);
    replaceIfSolidBelow(level, new BlockPos(x0, y0 + 1, z0 + 18), jukebox, 1);

    // Every slab at y0+1 uses offset 2 and tests the floor, so none depends on the four fences
    // placed under some of them afterwards.
    replaceIfSolidBelow(level, new BlockPos(x0 + 4, y0 + 1, z0 + 18), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0 + 1, z0 + 18), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 6, y0 + 1, z0 + 18), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 7, y0 + 1, z0 + 18), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 8, y0 + 1, z0 + 18), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 4, y0 + 1, z0 + 19), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0 + 1, z0 + 19), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 6, y0 + 1, z0 + 19), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 7, y0 + 1, z0 + 19), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 8, y0 + 1, z0 + 19), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 4, y0 + 1, z0 + 20), oakSlab, 2);
    replaceIfSolidBelow(level, new BlockPos(x0 + 8, y0 + 1, z0 + 20), oakSlab, 2);

    // A ceiling-hung glowstone and fence pair, as at x0+5, z0+8, here over x0+6, z0+19.
    replaceIfSolidAbove(level, new BlockPos(x0 + 6, y0 + 3, z0 + 19), glowstone, 2);
    replaceIfSolidAbove(level, new BlockPos(x0 + 6, y0 + 4, z0 + 19), oakFence, 1);

    replaceIfSolidBelow(level, new BlockPos(x0 + 4, y0, z0 + 20), oakFence, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 8, y0, z0 + 20), oakFence, 1);

    replaceIfSolidBelow(level, new BlockPos(x0 + 5, y0, z0 + 18), oakFence, 1);
    replaceIfSolidBelow(level, new BlockPos(x0 + 7, y0, z0 + 18), oakFence, 1);

    // Mobs are added at fixed offsets through the generation level, which hands them to the server
    // level when the chunk is done; .5 values centre them on a block.
    spawnZombie(level, x0 + 5.5, y0, z0 + 6.5, "Zombilliard Player", true, false);
    spawnZombie(level, x0 + 6.5, y0, z0 + 7.5, "Zombilliard Player", false, false);
    spawnZombie(level, x0 + 6.5, y0, z0 + 8.5, "Zombilliard Player", false, false);

    // Spawns pass no support check, so mobs are added even where the furniture around them was
    // skipped. Offsets of .0, as here on x and for the Ender-Dealer on z, put a mob on a block
    // edge rather than a block centre.
    spawnEnderman(level, x0 + 12.0, y0, z0 + 0.5, "Bart");
    spawnEnderman(level, x0 + 6.5, y0, z0 + 20.0, "Ender-Dealer");

    spawnZombie(level, x0 + 5.5, y0, z0 + 17.5, "Card Player Zombie", false, true);
    spawnCreeper(level, x0 + 7.5, y0, z0 + 17.5, "Card Player Creeper");

    spawnCreeper(level, x0 + 20.5, y0, z0 + 20.5, "Talking Creeper");
    spawnEnderman(level, x0 + 19.5, y0, z0 + 20.5, "Talking Enderman");
    spawnEnderman(level, x0 + 20.5, y0, z0 + 19.5, "Talking Enderman");

    // A later draw from the placement random than the loot seed; only 0 of 0 to 19 passes, giving
    // the extra creeper a 1 in 20 chance.
    if (context.m_225041_().m_188503_(20) == 0) {
      spawnCreeper(level, x0 + 20.0, y0, z0 + 2.0, "Troublemaker");
    }

    // True whenever the first checks pass, even if every guarded placement was skipped.
    return true;
  }

  /**
   * Creates the mob against the level returned by m_6018_, sets yaw and pitch to 0 so every
   * spawned mob faces the same way, names it, calls m_21530_ and adds it to the generation level.
   * If m_20615_ returns null, the method returns and nothing is added.
   */
  private static void spawnZombie(WorldGenLevel level, double x, double y, double z, String name, boolean holdsCue, boolean holdsPaper) {
    Zombie zombie = EntityType.f_20501_.m_20615_(level.m_6018_());
    if (zombie == null) return;
    zombie.m_7678_(x, y, z, 0.0F, 0.0F);
    zombie.m_6593_(Component.m_237113_(name));
    zombie.m_21530_();
    // Both item flags write MAINHAND, so when both are true the paper, set second, replaces the
    // cue.
    if (holdsCue) {
      ItemStack cue = new ItemStack(Items.f_42398_);
      cue.m_41714_(Component.m_237113_("Zombilliard Cue"));
      zombie.m_8061_(EquipmentSlot.MAINHAND, cue);
    }
    if (holdsPaper) {
      zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42516_));
    }
    level.m_7967_(zombie);
  }

  /**
   * Same steps as spawnZombie, without equipment.
   */
  private static void spawnEnderman(WorldGenLevel level, double x, double y, double z, String name) {
    EnderMan enderman = EntityType.f_20566_.m_20615_(level.m_6018_());
    if (enderman == null) return;
    enderman.m_7678_(x, y, z, 0.0F, 0.0F);
    enderman.m_6593_(Component.m_237113_(name));
    enderman.m_21530_();
    level.m_7967_(enderman);
  }

  /**
   * Same steps as spawnEnderman, for a creeper.
   */
  private static void spawnCreeper(WorldGenLevel level, double x, double y, double z, String name) {
    Creeper creeper = EntityType.f_20558_.m_20615_(level.m_6018_());
    if (creeper == null) return;
    creeper.m_7678_(x, y, z, 0.0F, 0.0F);
    creeper.m_6593_(Component.m_237113_(name));
    creeper.m_21530_();
    level.m_7967_(creeper);
  }

  /**
   * Support test shared by the three replace helpers and the chest placement; it reads the state
   * at pos and evaluates m_60804_ for that exact position.
   */
  private static boolean isSolid(LevelAccessor level, BlockPos pos) {
    return level.m_8055_(pos).m_60804_(level, pos);
  }

  /**
   * Writes state at pos only if the block belowOffset blocks under it passes isSolid. Offset 1
   * means directly below; offset 2 skips one cell, which the slabs use to reach the floor past an
   * unplaced y0 cell.
   */
  private static void replaceIfSolidBelow(LevelAccessor level, BlockPos pos, BlockState state, int belowOffset) {
    if (isSolid(level, pos.m_6625_(belowOffset))) {
      level.m_7731_(pos, state, 2);
    }
  }

  /**
   * Mirror of replaceIfSolidBelow that tests aboveOffset blocks up, so blocks hang from a ceiling.
   */
  private static void replaceIfSolidAbove(LevelAccessor level, BlockPos pos, BlockState state, int aboveOffset) {
    if (isSolid(level, pos.m_6630_(aboveOffset))) {
      level.m_7731_(pos, state, 2);
    }
  }

  /**
   * Tests the target cell itself, so it only swaps a block that is already solid and leaves open
   * cells open.
   */
  private static void replaceIfSolid(LevelAccessor level, BlockPos pos, BlockState state) {
    if (isSolid(level, pos)) {
      level.m_7731_(pos, state, 2);
    }
  }
}
