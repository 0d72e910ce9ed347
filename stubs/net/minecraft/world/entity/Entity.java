// Stand-in for the game's Entity: id, UUID, level, position, rotation, motion, size, tags, synched
// and persistent data, name, air, water contact (water blocks), brightness at the eyes, riding,
// and save/load; tick() counts ticks, nothing moves it by physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    /**
     * Starts on the ground, unlike the game, where onGround stays false until a move finds a
     * floor.
     */
    private boolean onGround = true;
    private boolean sprinting;
    private boolean noGravity;
    private boolean invisible;
    private boolean removed;
    private int remainingFireTicks;
    private Component customName;
    private boolean customNameVisible;
    private int airSupply = 300;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** random: seeded from the level's random, so a seeded level gives repeatable entities */
    protected final RandomSource f_19796_;
    /** tickCount */
    public int f_19797_;
    /** hasImpulse: motion was changed and should be sent to clients */
    public boolean f_19812_;
    /** horizontalCollision: never set, as nothing collides here */
    public boolean f_19862_;
    /** hurtMarked: motion was changed by a hit or push and should be sent to the client */
    public boolean f_19864_;
    /** fallDistance: grows on the way down from a jump (living entities), or as the host sets it */
    public float f_19789_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The game gives each entity its own unseeded random; here the seed comes from the level's
        // random.
        this.f_19796_ = level != null ? RandomSource.m_216335_(level.f_46441_.m_188505_()) : RandomSource.m_216327_();
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    /** defineSynchedData() */
    protected void m_8097_() {
    }

    /** getId() */
    public int m_19879_() {
        return id;
    }

    /** getUUID() */
    public UUID m_20148_() {
        return uuid;
    }

    /** For the host: the client's copy of an entity shares the server entity's UUID. */
    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** setId(id): the client's copy of an entity shares the server entity's id */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getType() */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    /** damageSources(): the level's */
    public DamageSources m_269291_() {
        return level.damageSources();
    }

    /** yo: the height at the start of the last tick */
    public double f_19855_;
    /** walkDistO, walkDist: distance walked, for the limb and cape animation; nothing advances them here */
    public float f_19867_;
    public float f_19787_;
    private Pose pose = Pose.STANDING;

    /** getPose() */
    public Pose m_20089_() {
        return pose;
    }

    /** setPose(pose): set by the host for a player (crouching, swimming, gliding) */
    public void setPose(Pose pose) {
        this.pose = pose;
    }

    /** isPickable(): whether a look ray can pick it; living entities override */
    public boolean m_6087_() {
        return false;
    }

    /** isCrouching() */
    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    /** isVisuallySwimming() */
    public boolean m_6067_() {
        return pose == Pose.SWIMMING;
    }

    /** getEyePosition(partialTicks): the eyes now (no earlier position is kept to blend with) */
    public Vec3 m_20299_(float partialTicks) {
        return new Vec3(x, m_20188_(), z);
    }

    /** tick(): counts the tick, notes the height as yo and burns down fire */
    public void m_8119_() {
        f_19855_ = y;
        f_19797_++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    /** getX() */
    public double m_20185_() {
        return x;
    }

    /** getY() */
    public double m_20186_() {
        return y;
    }

    /** getZ() */
    public double m_20189_() {
        return z;
    }

    /** getY(scale): the height at this fraction of the entity's height */
    public double m_20227_(double scale) {
        return y + m_20206_() * scale;
    }

    /** getEyeY() */
    public double m_20188_() {
        return y + m_20192_();
    }

    /** position() */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition() */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** getYRot() */
    public float m_146908_() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** getXRot() */
    public float m_146909_() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** getViewVector(partialTicks): the unit vector the entity looks along */
    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored; when it is not 1, the game blends in the previous tick's pitch
        // and yaw.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDeltaMovement() */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(motion) */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** onGround() */
    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** setNoGravity(noGravity) */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    /** getBbWidth() */
    public float m_20205_() {
        return type.getWidth();
    }

    /** getBbHeight() */
    public float m_20206_() {
        return type.getHeight();
    }

    /** getEyeHeight(): 0.85 of the height */
    public float m_20192_() {
        // This is 0.85 of the height in every pose; in the game, crouching, swimming or sleeping
        // lower the eyes.
        return m_20206_() * 0.85F;
    }

    /** getBoundingBox(): the box of the entity's size around its feet position */
    public AABB m_20191_() {
        double half = m_20205_() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /** distanceToSqr(point) */
    public double m_20238_(Vec3 point) {
        return m_20275_(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    /** distanceTo(entity) */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** isSprinting() */
    public boolean m_20142_() {
        return sprinting;
    }

    /** setSprinting(sprinting) */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isSwimming(): never, as there is no fluid here */
    public boolean m_6069_() {
        return false;
    }

    /** isOnFire() */
    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    /** setSecondsOnFire(seconds): never shortens a longer burn */
    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** isInvisible() */
    public boolean m_20145_() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** isSpectator() */
    public boolean m_5833_() {
        return false;
    }

    /** getTags() */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag(tag): false when already there */
    public boolean m_20049_(String tag) {
        return tags.add(tag);
    }

    /** removeTag(tag) */
    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    /** setCustomName(name) */
    public void m_6593_(Component name) {
        this.customName = name;
    }

    /** hasCustomName() */
    public boolean m_8077_() {
        return customName != null;
    }

    /** setCustomNameVisible(visible) */
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    /** isCustomNameVisible() */
    public boolean m_20151_() {
        return customNameVisible;
    }

    /** getCustomName() */
    public Component m_7770_() {
        return customName;
    }

    /** Forge's per-entity data, saved with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** isPassenger() */
    public boolean m_20159_() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    /** startRiding(vehicle, force): leaves any current vehicle first */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == null) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        // The force flag and the game's ride checks are ignored. The seat is placed once here; the
        // game repositions it every tick.
        setPos(vehicle.x, vehicle.y + vehicle.m_20206_() * 0.75D + m_6049_(), vehicle.z);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /** getMyRidingOffset() */
    public double m_6049_() {
        return 0.0D;
    }

    /** hurt(source, amount): plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** causeFallDamage(distance, multiplier, source): there is no fall tracking, so no damage */
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    /** isAlive() */
    public boolean m_6084_() {
        return !removed;
    }

    /** isRemoved() */
    public boolean m_213877_() {
        return removed;
    }

    /** discard(): the level drops the entity on its next tick */
    public void m_146870_() {
        removed = true;
        stopRiding();
        for (Entity passenger : List.copyOf(passengers)) {
            passenger.stopRiding();
        }
    }

    /** playSound(sound, volume, pitch): sounds are dropped */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** getSoundSource() */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** spawnAtLocation(stack): an item entity at the feet, added to the level */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    /** spawnAtLocation(item): one of the item */
    public ItemEntity m_19998_(ItemLike item) {
        return m_19983_(new ItemStack(item));
    }

    /** Interaction of a player with this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** addAdditionalSaveData(tag) */
    protected void m_7380_(CompoundTag tag) {
    }

    /** readAdditionalSaveData(tag) */
    protected void m_7378_(CompoundTag tag) {
    }

    /** Saves position, rotation, motion, UUID, tags, persistent data, then the subclass's data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The key layout differs from the game's, which saves Pos, Motion and Rotation lists. Air,
        // custom name and fall distance are not saved here.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("OnGround", onGround);
        tag.m_128405_("Fire", remainingFireTicks);
        ListTag tagList = new ListTag();
        tags.forEach(t -> tagList.add(StringTag.m_129297_(t)));
        tag.m_128365_("Tags", tagList);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    /** Reads back what saveWithoutId wrote, then the subclass's data. */
    public void load(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        onGround = tag.m_128471_("OnGround");
        remainingFireTicks = tag.m_128451_("Fire");
        tags.clear();
        ListTag tagList = tag.m_128437_("Tags", 8);
        for (int i = 0; i < tagList.size(); i++) {
            tags.add(tagList.m_128778_(i));
        }
        persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData").m_6426_() : null;
        m_7378_(tag);
    }

    // ---- plain-named aliases the mod also calls ----

    public int getId() {
        return m_19879_();
    }

    public UUID getUUID() {
        return m_20148_();
    }

    public Level level() {
        return m_9236_();
    }

    public double getX() {
        return m_20185_();
    }

    public double getY() {
        return m_20186_();
    }

    public double getZ() {
        return m_20189_();
    }

    public Vec3 position() {
        return m_20182_();
    }

    public BlockPos blockPosition() {
        return m_20183_();
    }

    public AABB getBoundingBox() {
        return m_20191_();
    }

    public double distanceToSqr(double x, double y, double z) {
        return m_20275_(x, y, z);
    }

    public double distanceToSqr(Entity other) {
        return m_20280_(other);
    }

    public boolean isAlive() {
        return m_6084_();
    }

    public void setSprinting(boolean sprinting) {
        m_6858_(sprinting);
    }

    public SoundSource getSoundSource() {
        return m_5720_();
    }

    public boolean isAlliedTo(Entity other) {
        return m_7307_(other);
    }

    // ---- water, air, light, pushes ----

    /** isInWater(): a water block meets the entity's box */
    public boolean m_20069_() {
        // Only water blocks count here. The game tests fluid state and height, so a waterlogged
        // block makes it true there but not here.
        AABB box = m_20191_();
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.minX, box.minY, box.minZ), BlockPos.m_274561_(box.maxX, box.maxY, box.maxZ))) {
            if (level.m_8055_(pos).m_60713_(Blocks.f_49990_)) {
                return true;
            }
        }
        return false;
    }

    /** isUnderWater(): the eyes are in a water block */
    public boolean m_5842_() {
        return level.m_8055_(BlockPos.m_274561_(x, m_20188_(), z)).m_60713_(Blocks.f_49990_);
    }

    /** isInWaterRainOrBubble(): in water (there is no weather here) */
    public boolean m_20071_() {
        return m_20069_();
    }

    /** getAirSupply() */
    public int m_20146_() {
        return airSupply;
    }

    /** setAirSupply(air) */
    public void m_20301_(int air) {
        this.airSupply = air;
    }

    /** getMaxAirSupply() */
    public int m_6062_() {
        return 300;
    }

    /** getLightLevelDependentMagicValue(): the level's brightness at the eyes, 0 to 1 */
    public float m_213856_() {
        return level.getBrightness(BlockPos.m_274561_(x, m_20188_(), z));
    }

    /** getLookAngle() */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** push(x, y, z): adds to the motion */
    public void m_5997_(double dx, double dy, double dz) {
        m_20256_(deltaMovement.m_82520_(dx, dy, dz));
        f_19812_ = true;
    }

    /** teleportTo(x, y, z) */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** isAlliedTo(entity): there are no teams here, so never */
    public boolean m_7307_(Entity other) {
        return false;
    }

    @Override
    public String toString() {
        String name = getClass().isAnonymousClass() ? getClass().getSuperclass().getSimpleName() : getClass().getSimpleName();
        return name + "[" + id + " at " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
    }
}
