package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.entity.SteveMineurEntity;
import com.tortalix.entity.SteveNecromancienEntity;
import com.tortalix.entity.SteveNinjaEntity;
import com.tortalix.entity.SteveNoelEntity;
import com.tortalix.registry.ModEntities;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@SuppressWarnings("null")
@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {
    @SubscribeEvent
    public static void onChestOpen(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // Runs only on the server and only for the main hand. Right-click fires once per hand, so
        // without the hand check one click could roll twice.
        if (level.f_46443_ || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof ChestBlock) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof ChestBlockEntity chest) {
                boolean isNinjaChest = chest.getPersistentData().m_128471_("AsTheZombie_NinjaChest");
                boolean hasLootTable = false;
                // Marked chests skip the loot-table check because they spawn regardless. The
                // LootTable key is read from the saved tag, so it is present only until the loot
                // has been rolled.
                if (!isNinjaChest && be instanceof RandomizableContainerBlockEntity) {
                    CompoundTag tag = be.m_187480_();
                    hasLootTable = tag.m_128441_("LootTable");
                }
                boolean shouldSpawn = isNinjaChest;
                if (!shouldSpawn && hasLootTable) {
                    double chance = CommonConfig.getNinjaSteveChestSpawnChanceSafe();
                    if (level.f_46441_.m_188500_() < chance) {
                        shouldSpawn = true;
                    }
                }
                if (shouldSpawn) {
                    // The marker is removed before anything spawns, so a marked chest triggers
                    // only once. Unmarked chests are still rolled against the config chance on
                    // every open while they keep a loot table.
                    chest.getPersistentData().m_128473_("AsTheZombie_NinjaChest");
                    ServerLevel serverLevel = (ServerLevel) level;
                    Player player = event.getEntity();

                    int minCount = CommonConfig.getNinjaChestSpawnMinCountSafe();
                    int maxCount = CommonConfig.getNinjaChestSpawnMaxCountSafe();
                    // Picks a count in the inclusive range [min, max]; with min 2 and max 4,
                    // nextInt(3) adds 0 to 2. When min is at least max, min is used as it stands,
                    // so a reversed config never reaches nextInt with a zero or negative bound.
                    int spawnCount = minCount >= maxCount ? minCount : minCount + level.f_46441_.m_188503_((maxCount - minCount) + 1);

                    for (int i = 0; i < spawnCount; i++) {
                        // Uses 10 attempts, which findSpawnPosNear raises to 50, in a ring 2 to 5
                        // blocks out. If every attempt fails, the ninja appears on top of the
                        // chest block instead of being skipped.
                        BlockPos spawnPos = findSpawnPosNear(serverLevel, pos, 10, 2, 5);
                        if (spawnPos == null) {
                            spawnPos = pos.m_7494_();
                        }

                        SteveNinjaEntity ninja = ModEntities.STEVE_NINJA.get().m_20615_(serverLevel);
                        if (ninja != null) {
                            ninja.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
                            ninja.m_6518_(serverLevel, serverLevel.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);
                            ninja.m_6710_(player);
                            serverLevel.m_7967_(ninja);

                            serverLevel.m_8767_(ParticleTypes.f_123755_,
                                    spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1.0, spawnPos.m_123343_() + 0.5,
                                    10, 0.2, 0.5, 0.2, 0.05);
                        }
                    }

                    level.m_5594_(null, pos, SoundEvents.f_11852_, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onSteveDropsEjection(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof SteveBaseEntity steve)) {
            return;
        }

        // This runs before the empty check, so a head added here is also ejected along with the
        // other drops.
        maybeAddBaseSkinSteveHeadDrop(event, steve);

        Collection<ItemEntity> drops = event.getDrops();
        if (drops.isEmpty()) {
            return;
        }

        RandomSource random = steve.m_217043_();
        float baseAngle = steve.m_146908_() * ((float) Math.PI / 180F);
        int count = drops.size();
        int i = 0;

        for (ItemEntity itemEntity : drops) {
            // Spreads the drops evenly around the circle, starting from the mob's facing
            // direction, then adds up to plus or minus 0.3 radians of jitter. With 4 drops the
            // offsets are 0, pi/2, pi and 3pi/2. The max(1, count) guard is defensive, since an
            // empty collection has already returned.
            float angle = baseAngle + ((float) i / Math.max(1, count)) * ((float) Math.PI * 2F);
            angle += (random.m_188501_() - 0.5F) * 0.6F;

            double speed = 0.18D + random.m_188500_() * 0.18D;
            double motionX = -Mth.m_14031_(angle) * speed;
            double motionZ = Mth.m_14089_(angle) * speed;
            double motionY = 0.2D + random.m_188500_() * 0.2D;

            Vec3 motion = itemEntity.m_20184_();
            // A downward vertical speed is clamped to zero before the upward boost is added, so
            // every item pops upward. The horizontal push adds to whatever motion the item already
            // had.
            itemEntity.m_20334_(motion.f_82479_ + motionX, Math.max(0.0D, motion.f_82480_) + motionY, motion.f_82481_ + motionZ);
            itemEntity.f_19812_ = true;
            i++;
        }
    }

    /**
     * Both bounds are clamped to at least 0, and the smaller one is returned. A swapped min and
     * max in config therefore still gives an ordered pair; getInitialVillageGarrisonMax returns
     * the larger.
     */
    private static int getInitialVillageGarrisonMin() {
        int min = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MIN.get());
        int max = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MAX.get());
        return Math.min(min, max);
    }

    private static int getInitialVillageGarrisonMax() {
        int min = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MIN.get());
        int max = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MAX.get());
        return Math.max(min, max);
    }

    private static int spawnInitialVillageGarrison(ServerLevel level, List<Villager> villageCluster, BlockPos center, int targetCount) {
        int spawned = 0;
        // Allows up to 8 tries per wanted Steve, so that failed rolls or bad positions cannot loop
        // forever. The result can be lower than targetCount. villageCluster must not be empty, or
        // nextInt(0) throws.
        int attempts = targetCount * 8;
        while (spawned < targetCount && attempts-- > 0) {
            Villager referenceVillager = villageCluster.get(level.f_46441_.m_188503_(villageCluster.size()));
            SteveBaseEntity steve = createVillageGarrisonSteve(level, referenceVillager, level.f_46441_);
            if (steve == null) {
                continue;
            }

            BlockPos pos = findSpawnPosNear(level, center, 24, 2, 24);
            if (pos != null && spawnSteve(level, steve, pos, center, 48)) {
                spawned++;
            }
        }
        return spawned;
    }

    private static SteveBaseEntity createVillageGarrisonSteve(ServerLevel server, Villager villager, RandomSource random) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        // Professions are checked in order, so a villager that matches the first roll never
        // reaches the later checks. When no specific roll succeeds, the choice falls back to the
        // weighted pool.
        if (profession == VillagerProfession.f_35589_
                && SpawnConfig.rollChance(random, 1.0D, SpawnConfig.getVillageMedecinChanceMultiplierSafe())) {
            return ModEntities.STEVE_MEDECIN.get().m_20615_(server);
        }
        if ((profession == VillagerProfession.f_35586_
                || profession == VillagerProfession.f_35598_
                || profession == VillagerProfession.f_35599_)
                && SpawnConfig.rollChance(random, 1.0D, SpawnConfig.getVillageMineurChanceMultiplierSafe())) {
            return ModEntities.STEVE_MINEUR.get().m_20615_(server);
        }
        return createWeightedGarrisonSteve(server, random);
    }

    private static boolean isEligibleVillager(Villager villager) {
        if (!villager.m_6084_()) {
            return false;
        }
        if (SpawnConfig.getVillageOnlyNaturalVillagersSafe()) {
            // When the natural-only option is on, a villager is excluded only if it matches the
            // first profession constant and is also flagged by m_6162_. Every other villager
            // counts.
            return villager.m_7141_().m_35571_() != VillagerProfession.f_35585_ || !villager.m_6162_();
        }
        return true;
    }

    /**
     * Sums are kept in long so that many far-out coordinates cannot overflow int. Division
     * truncates toward zero. The max(1, ...) guard keeps an empty list from dividing by zero and
     * returns the origin instead.
     */
    private static BlockPos computeVillageCenter(List<Villager> villagers) {
        long x = 0L;
        long y = 0L;
        long z = 0L;
        for (Villager villager : villagers) {
            BlockPos pos = villager.m_20183_();
            x += pos.m_123341_();
            y += pos.m_123342_();
            z += pos.m_123343_();
        }
        int count = Math.max(1, villagers.size());
        return new BlockPos((int) (x / count), (int) (y / count), (int) (z / count));
    }

    private static String getVillageKey(BlockPos center) {
        // Groups centers into 32-block cells on x and z, so nearby centers share one key; for
        // example, x of 40 and 63 both map to 1. Arithmetic shifting floors negative values, so -1
        // maps to -1, not 0.
        return (center.m_123341_() >> 5) + ":" + (center.m_123343_() >> 5);
    }

    private static void trySpawnNoelInTaiga(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        if (!SpawnConfig.rollChance(level.f_46441_, 0.25D, SpawnConfig.getNoelSpawnMultiplierSafe())) {
            return;
        }
        // Only one living Noel is allowed within 128 blocks of the chosen player. The chance roll
        // comes first, so the entity query runs only on a successful roll.
        if (!level.m_6443_(SteveNoelEntity.class,
                anchor.m_20191_().m_82400_(128.0D),
                LivingEntity::m_6084_).isEmpty()) {
            return;
        }

        int attempts = SpawnConfig.scaleAttempts(level.f_46441_, 36, SpawnConfig.getNoelSpawnMultiplierSafe());
        if (attempts <= 0) {
            return;
        }
        BlockPos pos = findSpawnPos(level, anchor.m_20183_(), attempts, 24, 72, true);
        if (pos == null) {
            return;
        }
        SteveBaseEntity noel = ModEntities.STEVE_NOEL.get().m_20615_(level);
        if (noel != null) {
            spawnSteve(level, noel, pos, null, 0);
        }
    }

    private static void trySpawnNecromancienInEnd(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        if (!SpawnConfig.rollChance(level.f_46441_, 1.0D / 6.0D, SpawnConfig.getNecromancerSpawnMultiplierSafe())) {
            return;
        }
        // Only one living necromancien is allowed within a 160-block box of the chosen player.
        if (!level.m_6443_(SteveNecromancienEntity.class,
                anchor.m_20191_().m_82400_(160.0D),
                LivingEntity::m_6084_).isEmpty()) {
            return;
        }

        int attempts = SpawnConfig.scaleAttempts(level.f_46441_, 18, SpawnConfig.getNecromancerSpawnMultiplierSafe());
        if (attempts <= 0) {
            return;
        }
        BlockPos pos = findSpawnPos(level, anchor.m_20183_(), attempts, 24, 80, false);
        if (pos == null) {
            return;
        }
        SteveBaseEntity necro = ModEntities.STEVE_NECROMANCIEN.get().m_20615_(level);
        if (necro != null) {
            spawnSteve(level, necro, pos, null, 0);
        }
    }

    private static void trySpawnMineurUnderground(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        // Mineur spawns are capped at 8 living near the chosen player and at 96 within a box
        // reaching 10000 blocks from the world spawn point.
        int localDensity = level.m_6443_(SteveMineurEntity.class,
                anchor.m_20191_().m_82400_(128.0D),
                LivingEntity::m_6084_).size();
        if (localDensity >= 8) {
            return;
        }
        int globalMineurCount = level.m_6443_(SteveMineurEntity.class,
                new AABB(level.m_220360_()).m_82400_(10000.0D),
                LivingEntity::m_6084_).size();
        if (globalMineurCount >= 96) {
            return;
        }

        int attempts = SpawnConfig.scaleAttempts(level.f_46441_, 144, SpawnConfig.getMineurSpawnMultiplierSafe());
        if (attempts <= 0) {
            return;
        }

        BlockPos pos = findUndergroundMineurSpawnPos(level, anchor.m_20183_(), attempts, 20, 128);
        if (pos == null) {
            return;
        }

        // Skips the spawn if more than 14 living non-Steve mobs are in a box 17x9x17 around the
        // spot. Steves are left out of that count because the mineur caps above already cover
        // them.
        AABB area = new AABB(pos).m_82377_(8.0D, 4.0D, 8.0D);
        int hostileNearby = level.m_6443_(Mob.class, area,
                mob -> mob.m_6084_() && !(mob instanceof SteveBaseEntity)).size();
        if (hostileNearby > 14) {
            return;
        }

        SteveBaseEntity mineur = ModEntities.STEVE_MINEUR.get().m_20615_(level);
        if (mineur != null) {
            spawnSteve(level, mineur, pos, null, 0, MobSpawnType.NATURAL);
        }
    }

    private static void trySpawnVillageSteve(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        if (!SpawnConfig.rollChance(level.f_46441_, 0.45D, SpawnConfig.getVillageSpawnMultiplierSafe())) {
            return;
        }

        List<Villager> nearbyVillagers = level.m_6443_(Villager.class,
                anchor.m_20191_().m_82400_(96.0D),
                CommonEvents::isEligibleVillager);
        int minVillagers = SpawnConfig.getVillageMinVillagersForSpawnSafe();
        if (nearbyVillagers.size() < minVillagers) {
            return;
        }
        BlockPos center = computeVillageCenter(nearbyVillagers);
        if (SpawnConfig.getVillageSpawnRequiresStructureSafe()
                && !level.m_215010_().m_220491_(center, StructureTags.f_215889_).m_73603_()) {
            return;
        }
        int villagerCount = nearbyVillagers.size();

        // The village aims for 2 Steves plus one per two villagers; 7 villagers give 2 + 3 = 5.
        // The count covers every living Steve type within 56 blocks of the center.
        int targetGarrisonSize = 2 + (villagerCount / 2);
        AABB box = new AABB(center).m_82400_(56.0D);
        int currentGarrisonCount = level.m_6443_(SteveBaseEntity.class, box, LivingEntity::m_6084_).size();

        if (currentGarrisonCount < targetGarrisonSize) {
            Villager villager = nearbyVillagers.get(level.f_46441_.m_188503_(nearbyVillagers.size()));
            SteveBaseEntity steve = createWeightedVillageSteve(level, level.f_46441_);
            if (steve == null) {
                return;
            }

            BlockPos pos = findSpawnPosNear(level, villager.m_20183_(), 12, 4, 20);
            if (pos != null) {
                spawnSteve(level, steve, pos, center, 48);
            }
        }
    }

    private static boolean spawnSteve(ServerLevel level, SteveBaseEntity steve, BlockPos pos, @Nullable BlockPos restrictCenter, int restrictRadius) {
        return spawnSteve(level, steve, pos, restrictCenter, restrictRadius, MobSpawnType.EVENT);
    }

    private static boolean spawnSteve(ServerLevel level, SteveBaseEntity steve, BlockPos pos, @Nullable BlockPos restrictCenter, int restrictRadius, MobSpawnType spawnType) {
        steve.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
        // The collision check happens before finalizeSpawn and addFreshEntity. On failure the
        // entity is simply dropped and never added, and the caller sees false. That false result
        // drives the garrison counter.
        if (!level.m_45786_(steve)) {
            return false;
        }
        steve.m_6518_(level, level.m_6436_(pos), spawnType, null, null);
        if (restrictCenter != null) {
            // Only village spawns pass a center. Noel, necromancien and mineur spawns pass null
            // and get no patrol anchor.
            steve.setVillagePatrolAnchor(restrictCenter, restrictRadius);
        }
        level.m_7967_(steve);
        return true;
    }

    private static boolean isVillageTypeCapReached(ServerLevel level, BlockPos center, SteveBaseEntity sample) {
        AABB box = new AABB(center).m_82400_(32.0D);
        int count = level.m_6443_(SteveBaseEntity.class, box,
                steve -> steve.m_6084_() && steve.m_6095_() == sample.m_6095_()).size();
        return count >= 4;
    }

    @Nullable
    private static ServerPlayer pickRandomPlayer(ServerLevel level) {
        // Players in spectator mode and dead players are filtered out. Returns null when none are
        // left, and every caller checks for that.
        List<ServerPlayer> players = level.m_6907_().stream()
                .filter(player -> !player.m_5833_() && player.m_6084_())
                .toList();
        if (players.isEmpty()) {
            return null;
        }
        return players.get(level.f_46441_.m_188503_(players.size()));
    }

    @Nullable
    private static BlockPos findSpawnPos(ServerLevel level, BlockPos center, int attempts, int minRange, int maxRange, boolean requireTaiga) {
        for (int i = 0; i < attempts; i++) {
            int dx = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            int dz = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            // Rejects only offsets where both axes fall inside the inner square. Candidates
            // therefore lie in a square ring between minRange and maxRange, not a circular ring.
            if (Math.abs(dx) < minRange && Math.abs(dz) < minRange) {
                continue;
            }
            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            // Uses the top surface ignoring leaves, so the position sits on the ground under trees
            // rather than on the canopy.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            if (requireTaiga) {
                if (!level.m_204166_(pos).m_203656_(BiomeTags.f_207609_)) {
                    continue;
                }
            } else {
                if (!level.m_204166_(pos).m_203656_(BiomeTags.f_215818_)) {
                    continue;
                }
            }
            if (!canStandAt(level, pos)) {
                continue;
            }
            return pos;
        }
        return null;
    }

    @Nullable
    private static BlockPos findSpawnPosNear(ServerLevel level, BlockPos center, int attempts, int minRange, int maxRange) {
        // Always makes at least 50 attempts, however small the value the caller asks for.
        int actualAttempts = Math.max(attempts, 50);
        for (int i = 0; i < actualAttempts; i++) {
            int dx = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            int dz = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            if (Math.abs(dx) < minRange && Math.abs(dz) < minRange) {
                continue;
            }
            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (!canStandAt(level, pos)) {
                continue;
            }
            return pos;
        }
        return null;
    }

    @Nullable
    private static BlockPos findUndergroundMineurSpawnPos(ServerLevel level, BlockPos center, int attempts, int minRange, int maxRange) {
        for (int i = 0; i < attempts; i++) {
            int dx = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            int dz = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            if (Math.abs(dx) < minRange && Math.abs(dz) < minRange) {
                continue;
            }

            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Depth band: at least 8 above the world floor and not below y=12, at least 3 under
            // the surface and not above y=92. If the band is empty, the column is skipped.
            int minY = Math.max(level.m_141937_() + 8, 12);
            int maxY = Math.min(surfaceY - 3, 92);
            if (maxY <= minY) {
                continue;
            }

            for (int sample = 0; sample < 3; sample++) {
                int y = Mth.m_216271_(level.f_46441_, minY, maxY);
                BlockPos pos = new BlockPos(x, y, z);
                if (!canStandAt(level, pos)) {
                    continue;
                }
                // This check runs after the random y has been drawn and repeats the depth rule
                // against surfaceY - 2.
                if (y >= surfaceY - 2) {
                    continue;
                }
                // Sky light above 10 means the spot is open to the sky, so it is treated as
                // surface-exposed.
                if (level.m_45517_(LightLayer.SKY, pos) > 10) {
                    continue;
                }
                int sideAir = 0;
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    if (level.m_46859_(pos.m_121945_(direction))) {
                        sideAir++;
                    }
                }
                // Needs air on at least one horizontal side, which favours caves and tunnels over
                // sealed pockets.
                if (sideAir == 0) {
                    continue;
                }
                return pos;
            }
        }
        return null;
    }

    private static boolean canStandAt(ServerLevel level, BlockPos pos) {
        // Keeps the spot above the world floor and at least 2 below the build limit, so the
        // two-block body fits.
        if (pos.m_123342_() <= level.m_141937_() || pos.m_123342_() >= level.m_151558_() - 2) {
            return false;
        }
        if (!level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
            return false;
        }
        if (!level.m_46859_(pos) || !level.m_46859_(pos.m_7494_())) {
            return false;
        }
        // Uses a 0.8 by 1.9 box inset within the block to check that no entity or block collision
        // blocks the body.
        var box = new AABB(pos.m_123341_() + 0.1, pos.m_123342_(), pos.m_123343_() + 0.1, pos.m_123341_() + 0.9, pos.m_123342_() + 1.9, pos.m_123343_() + 0.9);
        return level.m_45772_(box);
    }
}
