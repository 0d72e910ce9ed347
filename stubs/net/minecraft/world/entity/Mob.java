// Stand-in for the game's Mob: goal and target selectors (full work every other tick) with
// navigation and the controls, the attack target (changes post LivingChangeTargetEvent), spawn
// finalization (posts MobSpawnEvent.FinalizeSpawn), conversion to another type, baby, home
// restriction, persistence, melee attack, and equipment dropped at death by its drop chance.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    /** xpReward */
    protected int f_21364_;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final PathNavigation navigation;
    private final LookControl lookControl;
    private final MoveControl moveControl;
    private final JumpControl jumpControl;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean aggressive;
    private boolean baby;
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            dropChances.put(slot, 0.085F);
        }
        navigation = createNavigation(level);
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        jumpControl = new JumpControl(this);
        sensing = new Sensing(this);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    /** createMobAttributes(): health, speed, armour, knockback resistance, follow range 16 */
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_).m_22268_(Attributes.f_22277_, 16.0D);
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** registerGoals(): called once from the constructor on the server */
    protected void m_8099_() {
    }

    /** getNavigation() */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getLookControl() */
    public LookControl m_21563_() {
        return lookControl;
    }

    /** getMoveControl() */
    public MoveControl m_21566_() {
        return moveControl;
    }

    /** getJumpControl() */
    public JumpControl m_21569_() {
        return jumpControl;
    }

    /** getSensing() */
    public Sensing m_21574_() {
        return sensing;
    }

    @Override
    protected void serverAiStep() {
        sensing.tick();
        // The selectors do their full work every other tick; between, only every-tick goals are ticked.
        if (f_19797_ % 2 != 0 && f_19797_ > 1) {
            f_21346_.tickRunningGoals(false);
            f_21345_.tickRunningGoals(false);
        } else {
            f_21346_.tick();
            f_21345_.tick();
        }
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    /** getTarget() */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget(target): posts LivingChangeTargetEvent, which may cancel or replace the target */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            target = event.getNewTarget();
        }
    }

    /** isAggressive() */
    public boolean m_5912_() {
        return aggressive;
    }

    /** setAggressive(aggressive) */
    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** lookAt(entity, maxYRot, maxXRot): turns straight to the entity's eyes */
    public void m_21391_(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        double dy = entity.m_20188_() - m_20188_();
        // Both limits are ignored, while the real Mob turns at most maxYRot and maxXRot degrees
        // per call.
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** doHurtTarget(target): hurts it by the attack damage attribute, as a mob attack */
    @Override
    public boolean m_7327_(Entity target) {
        // Only the attribute counts here; the real Mob also adds the enchantment bonus, knockback
        // and fire aspect.
        float damage = m_21051_(Attributes.f_22281_) != null ? (float) m_21133_(Attributes.f_22281_) : 0.0F;
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt && target instanceof LivingEntity living) {
            setLastHurtMob(living);
        }
        return hurt;
    }

    /** finalizeSpawn(level, difficulty, spawnType, spawnData, tag): posts MobSpawnEvent.FinalizeSpawn; the spawn data it leaves */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag tag) {
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(this, level, difficulty, spawnType, spawnData, tag);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getSpawnData();
    }

    /**
     * convertTo(type, keepEquipment): a new mob of the type takes this one's place (position,
     * rotation, baby, custom name, persistence; with keepEquipment its equipment and drop chances)
     * and joins the level, riding what this one rode; this one is discarded. Null when this one is
     * already removed.
     */
    public <T extends Mob> T m_21406_(EntityType<T> type, boolean keepEquipment) {
        if (m_213877_()) {
            return null;
        }
        T mob = type.m_20615_(m_9236_());
        mob.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        mob.m_6863_(m_6162_());
        if (m_8077_()) {
            mob.m_6593_(m_7770_());
            mob.m_20340_(m_20151_());
        }
        if (persistenceRequired) {
            mob.m_21530_();
        }
        if (keepEquipment) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!m_6844_(slot).m_41619_()) {
                    mob.m_8061_(slot, m_6844_(slot).m_41777_());
                    mob.setDropChance(slot, getDropChance(slot));
                    m_8061_(slot, ItemStack.f_41583_);
                }
            }
        }
        m_9236_().m_7967_(mob);
        Entity vehicle = getVehicle();
        m_146870_();
        if (vehicle != null) {
            mob.m_7998_(vehicle, true);
        }
        return mob;
    }

    /** setBaby(baby) */
    public void m_6863_(boolean baby) {
        this.baby = baby;
    }

    /** isBaby() */
    @Override
    public boolean m_6162_() {
        return baby;
    }

    // ---- plain-named aliases the mod also calls ----

    public PathNavigation getNavigation() {
        return m_21573_();
    }

    public LivingEntity getTarget() {
        return m_5448_();
    }

    public void setTarget(LivingEntity target) {
        m_6710_(target);
    }

    public void setAggressive(boolean aggressive) {
        m_21561_(aggressive);
    }

    /** populateDefaultEquipmentSlots(random, difficulty): no random vanilla gear here */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    /** setPersistenceRequired() */
    public void m_21530_() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    /** removeWhenFarAway(distanceToClosestPlayer): nothing despawns here */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    /** restrictTo(center, radius) */
    public void m_21446_(BlockPos center, int radius) {
        restrictCenter = center;
        restrictRadius = radius;
    }

    /** getRestrictCenter() */
    public BlockPos m_21534_() {
        return restrictCenter;
    }

    /** getRestrictRadius(): -1 without a restriction */
    public float m_21535_() {
        return restrictRadius;
    }

    /** hasRestriction() */
    public boolean m_21536_() {
        return restrictRadius != -1.0F;
    }

    /** isWithinRestriction(pos) */
    public boolean m_21444_(BlockPos pos) {
        if (!m_21536_()) {
            return true;
        }
        double dx = pos.m_123341_() - restrictCenter.m_123341_();
        double dy = pos.m_123342_() - restrictCenter.m_123342_();
        double dz = pos.m_123343_() - restrictCenter.m_123343_();
        return dx * dx + dy * dy + dz * dz < restrictRadius * restrictRadius;
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    public float getDropChance(EquipmentSlot slot) {
        return dropChances.get(slot);
    }

    /** dropCustomDeathLoot(source, looting, recentlyHit): each slot by its drop chance; above 1 always */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.get(slot);
            // Unlike the real Mob, this skips the curse of vanishing check and leaves a dropped
            // item's damage unchanged.
            if (!stack.m_41619_() && (chance > 1.0F || (recentlyHit && f_19796_.m_188501_() < chance + looting * 0.01F))) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    /** mobInteract(player, hand) */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6071_(player, hand);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        // The real Mob saves these as HandDropChances and ArmorDropChances lists, not as one
        // compound keyed by slot name.
        CompoundTag chances = new CompoundTag();
        dropChances.forEach((slot, chance) -> chances.m_128350_(slot.name(), chance));
        tag.m_128365_("DropChances", chances);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        CompoundTag chances = tag.m_128469_("DropChances");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (chances.m_128441_(slot.name())) {
                dropChances.put(slot, chances.m_128457_(slot.name()));
            }
        }
    }
}
