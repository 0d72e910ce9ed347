// Stand-in for the game's Level: its entity list, blocks (a map from position to state, air
// elsewhere) and block entities, game and day time, dimension, biome per position, difficulty
// and random; tick() ticks every entity and drops the removed and the dead.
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
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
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
}
