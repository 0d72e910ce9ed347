// Stand-in for the game's Level: its entity list, blocks (a map from position to state, air
// elsewhere) and block entities, game and day time, dimension, biome per position, sky view, sky
// light and brightness (as the host sets them, else from the blocks), difficulty and random;
// tick() ticks every entity and drops the removed and the dead.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random: the level's, seedable by the host */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();
    private final Map<BlockPos, Boolean> skyVisible = new HashMap<>();
    private final Map<BlockPos, Integer> skyLight = new HashMap<>();
    private final Map<BlockPos, Float> brightness = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private ResourceKey<Biome> defaultBiome = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));
    private ResourceKey<Level> dimension;
    private Difficulty difficulty = Difficulty.NORMAL;
    private long gameTime;
    private long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** Ticks every entity once (passengers follow their vehicle), then drops removed and dead ones. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_() && entity.m_6084_()) {
                entity.m_8119_();
            }
            if (entity.getVehicle() != null) {
                Entity vehicle = entity.getVehicle();
                entity.setPos(vehicle.m_20185_(), vehicle.m_20186_() + vehicle.m_20206_() * 0.75D + entity.m_6049_(), vehicle.m_20189_());
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.m_213877_() || !entity.m_6084_()) {
                entity.m_146870_();
                entities.remove(entity);
            }
        }
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** isClientSide() */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getEntity(id): the entity of the level with that id, else null */
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return m_6443_(type, box, filter);
    }

    /** getNearestPlayer(x, y, z, maxDistance, filter): the closest living player passing the filter; a negative distance means any */
    public Player m_5788_(double x, double y, double z, double maxDistance, Predicate<Entity> filter) {
        Player nearest = null;
        double best = maxDistance < 0.0D ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.m_213877_() && (filter == null || filter.test(player))) {
                double d = player.m_20275_(x, y, z);
                if (d < best) {
                    best = d;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    /** getNearestPlayer(entity, maxDistance): the closest player that is not a spectator */
    public Player m_45930_(Entity entity, double maxDistance) {
        return m_5788_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), maxDistance, e -> !e.m_5833_());
    }

    /** noCollision(entity): no block blocks the entity's box */
    public boolean m_45786_(Entity entity) {
        return m_45772_(entity.m_20191_());
    }

    /** addFreshEntity(entity): posts EntityJoinLevelEvent; a canceled join leaves it out */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity == null || entities.contains(entity) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** getEntitiesOfClass(type, box, filter): entities in the level whose box meets the box */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** getEntitiesOfClass(type, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /** getBlockState(pos): air where nothing was set */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** setBlock(pos, state, flags): replaces the block entity when the block changes */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = m_8055_(key);
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            BlockEntity blockEntity = state.m_60734_().newBlockEntity(key, state);
            if (blockEntity != null) {
                blockEntities.put(key, blockEntity);
            }
        }
        // Returns true even for an unchanged state or a position outside the build height, where
        // the game returns false.
        return true;
    }

    /** getBlockEntity(pos) */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** isEmptyBlock(pos) */
    @Override
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** getMinBuildHeight() */
    public int m_141937_() {
        // The limits are fixed for every dimension in this stub. The game reads them from the
        // dimension type, so the nether and the end differ.
        return -64;
    }

    /** getMaxBuildHeight() */
    public int m_151558_() {
        return 320;
    }

    /** getDifficulty() */
    @Override
    public Difficulty m_46791_() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /** getCurrentDifficultyAt(pos) */
    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        // Only the difficulty is used in this stub. The game also weighs the level time, the
        // chunk's inhabited time and the moon phase.
        return new DifficultyInstance(difficulty);
    }

    /** getGameTime() */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime() */
    public long m_46468_() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getGameTime() {
        return m_46467_();
    }

    /** isDay(): in the overworld, the first 13000 ticks of each 24000-tick day; never in the nether or the end */
    public boolean m_46461_() {
        // Only the day time counts in this stub. The game judges day by how dark the sky is, so
        // rain and thunder can end it early.
        return dimension.equals(f_46428_) && Math.floorMod(dayTime, 24000L) < 13000L;
    }

    /** dimensionType(): beds work in the overworld only */
    public DimensionType m_6042_() {
        return new DimensionType(dimension.equals(f_46428_));
    }

    /** canSeeSky(pos): as the host set it for that position, else nothing but air above it */
    @Override
    public boolean m_45527_(BlockPos pos) {
        Boolean set = skyVisible.get(pos);
        return set != null ? set : LevelAccessor.super.m_45527_(pos);
    }

    public void setCanSeeSky(BlockPos pos, boolean canSeeSky) {
        skyVisible.put(pos, canSeeSky);
    }

    /** getBrightness(layer, pos): the sky light the host set at that position, else as the blocks give it */
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        Integer set = layer == LightLayer.SKY ? skyLight.get(pos) : null;
        return set != null ? set : LevelAccessor.super.m_45517_(layer, pos);
    }

    public void setSkyLight(BlockPos pos, int light) {
        skyLight.put(pos, light);
    }

    /** Brightness at a position, 0 to 1: as the host set it, else the light there over 15 (sky light by day only). */
    public float getBrightness(BlockPos pos) {
        Float set = brightness.get(pos);
        if (set != null) {
            return set;
        }
        int light = Math.max(m_45517_(LightLayer.BLOCK, pos), m_46461_() ? m_45517_(LightLayer.SKY, pos) : 0);
        return light / 15.0F;
    }

    public void setBrightness(BlockPos pos, float value) {
        brightness.put(pos, value);
    }

    /** getSharedSpawnPos() */
    public BlockPos m_220360_() {
        // This stub always gives the origin, while the game reads the spawn point from the level
        // data.
        return BlockPos.f_121853_;
    }

    /** dimension() */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public void setDimension(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** getBiome(pos): the biome set at that position, else the level's default */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder<>(biomes.getOrDefault(pos, defaultBiome));
    }

    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
        biomes.put(pos, biome);
    }

    public void setDefaultBiome(ResourceKey<Biome> biome) {
        defaultBiome = biome;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /** addParticle(particle, x, y, z, dx, dy, dz): nothing is drawn */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** playSound(player, pos, sound, source, volume, pitch): sounds are dropped */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playSound(player, x, y, z, sound, source, volume, pitch): sounds are dropped */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, x, y, z, sound, source, volume, pitch);
    }

    /** levelEvent(player, type, pos, data): a client-side effect, dropped */
    public void m_5898_(Player player, int type, BlockPos pos, int data) {
    }
}
