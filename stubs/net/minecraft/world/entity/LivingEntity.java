// Stand-in for the game's LivingEntity: health, attributes, equipment and hands, item use, swing,
// effects, hurt, knockback and death posting Forge's events, drops, sleeping in a bed, and plain
// movement (motion is applied once per tick; living entities keep their height, but for a jump, which
// falls back to where it left; landing with a fall distance causes fall damage).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useDuration;
    private boolean swinging;
    private boolean jumping;
    private Collection<ItemEntity> capturedDrops;
    private BlockPos sleepingPos;
    private double jumpGroundY = Double.NaN;
    /** useItemRemaining: ticks left before the item in use is finished */
    protected int f_20936_;
    /** swingTime: ticks into the current arm swing, 0 when not swinging */
    public int f_20913_;
    /** hurtTime: counts down from 10 after a hit */
    public int f_20916_;
    /** attackAnim: progress of the arm swing, 0 to 1 */
    public float f_20921_;
    /** yBodyRot: the body's facing, following the head's yaw each tick */
    public float f_20883_;
    /** yBodyRotO: the body's facing the tick before */
    public float f_20884_;
    public float xxa;
    public float zza;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = EntityAttributeCreationEvent.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : Mob.m_21552_().m_22268_(Attributes.f_22281_, 2.0D).m_22265_());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
        }
        this.health = m_21233_();
    }

    /** getRandom() */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    /** getAttribute(attribute): null when the entity lacks it */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    /** getAttributeValue(attribute): throws when the entity lacks it */
    public double m_21133_(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    /** getHealth() */
    public float m_21223_() {
        return health;
    }

    /** getMaxHealth() */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !isDeadOrDying();
    }

    /** heal(amount): posts LivingHealEvent, which may cancel or change the amount */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(event) && event.getAmount() > 0.0F && health > 0.0F) {
            setHealth(health + event.getAmount());
        }
    }

    /** getMobType() */
    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    // ---- equipment and hands ----

    /** getItemBySlot(slot) */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    /** setItemSlot(slot, stack) */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
    }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** getItemInHand(hand) */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(slotOf(hand));
    }

    /** setItemInHand(hand, stack) */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(slotOf(hand), stack);
    }

    /** getMainHandItem() */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem() */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    // ---- item use ----

    /** startUsingItem(hand): posts LivingEntityUseItemEvent.Start (cancelable, duration settable); food takes 32 ticks, anything else runs until stopped */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) {
            return;
        }
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().getUseDuration(stack));
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) {
            return;
        }
        useItem = stack;
        usedHand = hand;
        useDuration = start.getDuration();
        f_20936_ = useDuration;
    }

    /** stopUsingItem() */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    /** isUsingItem() */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** getUsedItemHand() */
    public InteractionHand m_7655_() {
        return usedHand;
    }

    /** getUseItem() */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** getUseItemRemainingTicks() */
    public int m_21212_() {
        return f_20936_;
    }

    /** isPickable(): while not removed */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** getMainArm(): the right arm (nothing here is left-handed) */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** getSwimAmount(partialTicks): 1 while visually swimming, else 0 */
    public float m_20998_(float partialTicks) {
        return m_6067_() ? 1.0F : 0.0F;
    }

    /** isFallFlying(): gliding with elytra, i.e. in the FALL_FLYING pose */
    public boolean m_21255_() {
        return m_20089_() == Pose.FALL_FLYING;
    }

    /** getTicksUsingItem() */
    public int m_21252_() {
        return m_6117_() ? useDuration - f_20936_ : 0;
    }

    /** isBlocking(): a shield raised for 5 ticks or more (it takes 5 ticks to come up) */
    public boolean m_21254_() {
        // Only that one item counts; the game accepts any item whose use animation is blocking.
        return m_6117_() && useItem.m_150930_(Items.f_42740_) && m_21252_() >= 5;
    }

    /** isDamageSourceBlocked(source): blocking and the source lies in front */
    public boolean m_21275_(DamageSource source) {
        Vec3 from = source.m_7270_();
        // No damage gets past the shield here; the game lets shield-piercing damage types through.
        if (!m_21254_() || from == null) {
            return false;
        }
        Vec3 toSource = from.m_82546_(m_20182_());
        return toSource.f_82479_ * m_20252_(1.0F).f_82479_ + toSource.f_82481_ * m_20252_(1.0F).f_82481_ > 0.0D;
    }

    private void updateUsingItem() {
        if (!m_6117_()) {
            return;
        }
        if (m_21120_(usedHand).m_41720_() != useItem.m_41720_()) {
            m_5810_();
            return;
        }
        useItem = m_21120_(usedHand);
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, useItem, f_20936_);
        if (MinecraftForge.EVENT_BUS.post(tick)) {
            m_5810_();
            return;
        }
        f_20936_ = tick.getDuration() - 1;
        if (f_20936_ <= 0) {
            ItemStack used = useItem;
            ItemStack result = used.m_41720_().finishUsingItem(used.m_41777_(), m_9236_(), this);
            LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, used, 0, result);
            MinecraftForge.EVENT_BUS.post(finish);
            m_21008_(usedHand, finish.getResultStack());
            m_5810_();
        }
    }

    // ---- swing, movement ----

    /** swing(hand) */
    public void m_6674_(InteractionHand hand) {
        // The swing always restarts here. The game restarts it only when idle or past half the
        // swing, and haste or mining fatigue change its 6 ticks.
        swinging = true;
        f_20913_ = -1;
    }

    private void updateSwingTime() {
        if (swinging) {
            if (++f_20913_ >= 6) {
                f_20913_ = 0;
                swinging = false;
            }
        }
        f_20921_ = f_20913_ / 6.0F;
    }

    /** setJumping(jumping) */
    public void m_6862_(boolean jumping) {
        this.jumping = jumping;
    }

    /** setZza(forward) */
    public void m_21564_(float forward) {
        this.zza = forward;
    }

    /** setXxa(strafe) */
    public void m_21570_(float strafe) {
        this.xxa = strafe;
    }

    /** jumpFromGround(): an upward impulse, pushed forward while sprinting */
    protected void m_6135_() {
        Vec3 motion = m_20184_();
        // This is a fixed 0.42. The game adds 0.1 per jump boost level and scales the jump by the
        // block's jump factor.
        m_20334_(motion.f_82479_, 0.42D, motion.f_82481_);
        if (m_20142_()) {
            double yaw = Math.toRadians(m_146908_());
            m_20256_(m_20184_().m_82520_(-Math.sin(yaw) * 0.2D, 0.0D, Math.cos(yaw) * 0.2D));
        }
        f_19812_ = true;
    }

    /** knockback(strength, x, z): posts LivingKnockBackEvent (cancelable, values settable); pushed away from (x, z), less by knockback resistance */
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        strength = event.getStrength();
        x = event.getRatioX();
        z = event.getRatioZ();
        AttributeInstance resistance = m_21051_(Attributes.f_22278_);
        strength *= 1.0D - (resistance != null ? resistance.getValue() : 0.0D);
        double length = Math.sqrt(x * x + z * z);
        if (strength <= 0.0D || length < 1.0E-5D) {
            return;
        }
        Vec3 motion = m_20184_();
        // The upward part applies in the air too; the game keeps vertical motion unchanged when
        // the entity is not on the ground.
        m_20334_(motion.f_82479_ / 2.0D - x / length * strength, Math.min(0.4D, motion.f_82480_ / 2.0D + strength),
                motion.f_82481_ / 2.0D - z / length * strength);
        f_19812_ = true;
    }

    /** hasLineOfSight(entity): no solid block between the eyes, within 128 blocks */
    public boolean m_142582_(Entity entity) {
        if (entity.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 delta = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()).m_82546_(from);
        double length = Math.sqrt(delta.m_82556_());
        if (length > 128.0D) {
            return false;
        }
        int steps = (int) Math.ceil(length / 0.25D);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (m_9236_().m_8055_(pos).m_60804_(m_9236_(), pos)) {
                return false;
            }
        }
        return true;
    }

    /** canAttack(target): alive, not a spectator and not a creative player */
    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !target.m_5833_() && !(target instanceof Player player && player.m_7500_());
    }

    /** doHurtTarget(target): a plain living entity deals no melee damage */
    public boolean m_7327_(Entity target) {
        return false;
    }

    /** setLastHurtByMob(attacker) */
    public void m_6703_(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    /** getLastHurtByMob(): forgotten 100 ticks after the hit */
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp(): the tick count of the last hit by a living attacker */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    /** getLastHurtMob(): the last living entity this one hurt */
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    /** broadcastBreakEvent(slot): the break effects are dropped */
    public void m_21166_(EquipmentSlot slot) {
    }

    /** isBaby() */
    public boolean m_6162_() {
        return false;
    }

    protected void setLastHurtMob(LivingEntity target) {
        lastHurtMob = target;
    }

    // ---- effects ----

    /**
     * addEffect(instance): posts MobEffectEvent.Applicable; an instant effect (instant health or
     * harm) acts at once; another replaces a weaker or shorter one and posts MobEffectEvent.Added.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        // Only DENY refuses here. The game's default check, which keeps poison and regeneration
        // off undead, is not made.
        if (event.getResult() == Event.Result.DENY) {
            return false;
        }
        if (instance.getEffect().isInstantenous()) {
            instance.getEffect().applyInstantenousEffect(null, null, this, instance.m_19564_(), 1.0D);
            return true;
        }
        MobEffectInstance old = effects.get(instance.getEffect());
        // A weaker but longer effect is dropped here; the game keeps it hidden to take over when
        // the stronger one ends.
        if (old == null || instance.m_19564_() > old.m_19564_()
                || (instance.m_19564_() == old.m_19564_() && instance.getDuration() > old.getDuration())) {
            MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance));
            effects.put(instance.getEffect(), instance);
            return true;
        }
        return false;
    }

    /** getEffect(effect): null when absent */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** hasEffect(effect) */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** removeEffect(effect) */
    public boolean m_21195_(MobEffect effect) {
        // No cancelable MobEffectEvent.Remove is posted, unlike the game.
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    // ---- damage and death ----

    /**
     * hurt(source, amount): posts LivingAttackEvent; a raised shield facing the source stops it;
     * then LivingHurtEvent and LivingDamageEvent, each able to cancel or change the amount. There
     * is no armour reduction and no invulnerability window.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || isDeadOrDying()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (amount > 0.0F && m_21275_(source)) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, Math.max(0.0F, hurt.getAmount()));
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return false;
        }
        f_20916_ = 10;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.setLastHurtMob(this);
            m_147240_(0.4D, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        }
        health = Math.max(0.0F, health - damage.getAmount());
        if (isDeadOrDying()) {
            m_6667_(source);
        }
        return true;
    }

    /** die(source): posts LivingDeathEvent; unless canceled, drops the loot once */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        if (!m_9236_().f_46443_) {
            dropAllDeathLoot(source);
        }
    }

    /** Collects the death drops, posts LivingDropsEvent, and adds them unless it is canceled. */
    protected void dropAllDeathLoot(DamageSource source) {
        capturedDrops = new ArrayList<>();
        // Looting is always 0, and recentlyHit means a player dealt the killing blow; the game
        // counts any player hit within the last 100 ticks.
        boolean recentlyHit = source.m_7639_() instanceof Player;
        m_7472_(source, 0, recentlyHit);
        Collection<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit))) {
            drops.forEach(m_9236_()::m_7967_);
        }
    }

    /** While death drops are collected, spawned items go to the collection, not the level. */
    @Override
    public ItemEntity m_19983_(ItemStack stack) {
        if (capturedDrops == null || stack.m_41619_()) {
            return super.m_19983_(stack);
        }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        capturedDrops.add(item);
        return item;
    }

    /** dropCustomDeathLoot(source, looting, recentlyHit) */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** getDefaultLootTable(): loot tables are not run here */
    protected ResourceLocation m_7582_() {
        return null;
    }

    /** getHurtSound(source): sounds are dropped */
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /** getDeathSound(): sounds are dropped */
    protected SoundEvent m_5592_() {
        return null;
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && !isDeadOrDying()) {
            aiStep();
        }
    }

    /** One tick of living: timers, effects, item use, swing, the AI of mobs, jump and motion. */
    protected void aiStep() {
        f_20884_ = f_20883_;
        f_20883_ = m_146908_();
        if (f_20916_ > 0) {
            f_20916_--;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        // Expiry posts no MobEffectEvent.Expired, unlike the game, and no effect's per-tick action
        // runs.
        effects.values().removeIf(effect -> !effect.tick());
        updateUsingItem();
        updateSwingTime();
        serverAiStep();
        if (jumping && m_20096_()) {
            m_6135_();
            if (m_20184_().f_82480_ > 0.0D && !isNoGravity()) {
                jumpGroundY = m_20186_();
                setOnGround(false);
            }
        }
        Vec3 motion = m_20184_();
        if (!Double.isNaN(jumpGroundY)) {
            // In a jump: risen and fallen by the motion, which gravity (0.08) and drag (0.98) change
            // each tick, back down to the height the jump left; the way down adds to the fall distance.
            double y = m_20186_() + motion.f_82480_;
            if (motion.f_82480_ < 0.0D) {
                f_19789_ -= (float) motion.f_82480_;
            }
            boolean landed = y <= jumpGroundY;
            setPos(m_20185_() + motion.f_82479_, landed ? jumpGroundY : y, m_20189_() + motion.f_82481_);
            m_20256_(landed ? Vec3.f_82478_ : new Vec3(0.0D, (motion.f_82480_ - 0.08D) * 0.98D, 0.0D));
            if (landed) {
                jumpGroundY = Double.NaN;
                setOnGround(true);
            }
        } else if (!motion.equals(Vec3.f_82478_)) {
            setPos(m_20185_() + motion.f_82479_, m_20186_() + (isNoGravity() ? motion.f_82480_ : 0.0D), m_20189_() + motion.f_82481_);
            m_20256_(Vec3.f_82478_);
        }
        if (m_20096_() && f_19789_ > 0.0F) {
            float fallen = f_19789_;
            f_19789_ = 0.0F;
            m_142535_(fallen, 1.0F, m_269291_().fall());
        }
    }

    /** causeFallDamage(distance, multiplier, source): each block fallen beyond 3 hurts by 1, rounded up */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        // No LivingFallEvent is posted and jump boost adds no safe height, both of which the game
        // does.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) {
            return false;
        }
        m_6469_(source, damage);
        return true;
    }

    /** The server-side AI of mobs. */
    protected void serverAiStep() {
    }

    // ---- sleeping ----

    /** startSleeping(bedPos): lies on the bed */
    public void m_5802_(BlockPos bedPos) {
        sleepingPos = bedPos;
        // The pose is left as it was; the game switches it to SLEEPING.
        setPos(bedPos.m_123341_() + 0.5D, bedPos.m_123342_() + 0.6875D, bedPos.m_123343_() + 0.5D);
        m_20256_(Vec3.f_82478_);
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public BlockPos getSleepingPos() {
        return sleepingPos;
    }

    /** Gets up from the bed. */
    public void stopSleeping() {
        sleepingPos = null;
    }

    // ---- plain-named aliases the mod also calls ----

    public float getHealth() {
        return m_21223_();
    }

    public float getMaxHealth() {
        return m_21233_();
    }

    public void heal(float amount) {
        m_5634_(amount);
    }

    public RandomSource getRandom() {
        return m_217043_();
    }

    public ItemStack getMainHandItem() {
        return m_21205_();
    }

    public ItemStack getOffhandItem() {
        return m_21206_();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_21008_(hand, stack);
    }

    public InteractionHand getUsedItemHand() {
        return m_7655_();
    }

    public boolean isUsingItem() {
        return m_6117_();
    }

    public void startUsingItem(InteractionHand hand) {
        m_6672_(hand);
    }

    public void stopUsingItem() {
        m_5810_();
    }

    public int getUseItemRemainingTicks() {
        return m_21212_();
    }

    public boolean addEffect(MobEffectInstance instance) {
        return m_7292_(instance);
    }

    public boolean hasEffect(MobEffect effect) {
        return m_21023_(effect);
    }

    public LivingEntity getLastHurtByMob() {
        return m_21188_();
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Effects are not saved, and attributes keep only base values without modifiers; the game
        // saves both.
        tag.m_128350_("Health", health);
        CompoundTag bases = new CompoundTag();
        attributes.getInstances().forEach(i -> bases.m_128347_(String.valueOf(i.getAttribute()), i.m_22115_()));
        tag.m_128365_("Attributes", bases);
        ListTag items = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            CompoundTag item = m_6844_(slot).m_41739_(new CompoundTag());
            item.m_128359_("Slot", slot.name());
            items.add(item);
        }
        tag.m_128365_("Equipment", items);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag bases = tag.m_128469_("Attributes");
        attributes.getInstances().stream().filter(i -> bases.m_128441_(String.valueOf(i.getAttribute())))
                .forEach(i -> i.m_22100_(bases.m_128459_(String.valueOf(i.getAttribute()))));
        ListTag items = tag.m_128437_("Equipment", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.m_128728_(i);
            m_8061_(EquipmentSlot.valueOf(item.m_128461_("Slot")), ItemStack.m_41712_(item));
        }
        if (tag.m_128441_("Health")) {
            setHealth(tag.m_128457_("Health"));
        }
    }
}
