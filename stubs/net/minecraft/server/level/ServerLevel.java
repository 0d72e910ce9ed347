// Stand-in for the game's ServerLevel: a server-side level of a server; its saved data lives in a
// folder of the game folder; sleeping through the night is finished here.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager();

    private final MinecraftServer server;
    /** Regions whose chunks are still generating */
    final List<WorldGenRegion> generating = new ArrayList<>();

    public ServerLevel(File dataFolder) {
        this(new MinecraftServer(), Level.f_46428_, dataFolder);
    }

    /** Another level of the same server, e.g. its nether or end. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File dataFolder) {
        super(dimension, false);
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.server = server;
        server.addLevel(this);
    }

    /** getServer() */
    public MinecraftServer m_7654_() {
        return server;
    }

    /**
     * A tick of the level; then, when every player of it has slept 100 ticks, posts
     * SleepFinishedTimeEvent (new time: the next morning), sets the day time it gives and wakes them.
     */
    @Override
    public void tick() {
        super.tick();
        List<ServerPlayer> players = m_6907_().stream().filter(p -> !p.m_5833_()).toList();
        if (!players.isEmpty() && players.stream().allMatch(p -> p.isSleeping() && p.getSleepTimer() >= 100)) {
            // Time is set whatever the game rules say; the game sets it only with doDaylightCycle
            // on, and needs only the share of sleepers set by playersSleepingPercentage.
            long now = m_46468_();
            SleepFinishedTimeEvent event = new SleepFinishedTimeEvent(this, now + 24000L - Math.floorMod(now, 24000L), now);
            MinecraftForge.EVENT_BUS.post(event);
            setDayTime(event.getNewTime());
            players.forEach(ServerPlayer::stopSleeping);
        }
    }

    /** updateSleepingPlayerList(): who sleeps is read from the players each tick, so nothing to do */
    public void m_8878_() {
    }

    /** sendParticles(particle, x, y, z, count, dx, dy, dz, speed): nothing is drawn; the count sent to no one is 0 */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    public Entity getEntity(UUID uuid) {
        return m_8791_(uuid);
    }

    /** getDataStorage() */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** structureManager(): the structures placed in this level, as the host adds them */
    public StructureManager m_215010_() {
        return structureManager;
    }

    /**
     * getCurrentDifficultyAt(pos): the game waits here for the chunk to be loaded; for a chunk that
     * is still generating that wait never ends, so this fails instead.
     */
    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        if (generating.stream().anyMatch(region -> region.covers(pos))) {
            throw new IllegalStateException("waits for a chunk that is still generating: " + pos);
        }
        return super.m_6436_(pos);
    }

    /** getLevel() */
    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getEntity(uuid): null when no entity of the level has it */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : getEntities()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** players() */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }
}
