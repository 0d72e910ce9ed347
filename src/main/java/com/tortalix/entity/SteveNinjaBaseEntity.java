/*
 * Base for the ninja enemies, each of which carries its own nine-slot container as well as its
 * equipment. The container is written to the entity's tag as an "Inventory" list of slot-indexed
 * entries and read back by slot. It is filled when spawn equipment is chosen, opened as a one-row
 * chest when both player checks pass on interaction, and dropped on death on the side where
 * f_46443_ is false. Subclasses supply only the jump velocity, which the jump override raises by
 * the effect bonus and extends with a forward push while sprinting.
 */
package com.tortalix.entity;

import com.tortalix.entity.ai.StevePvpAttackGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class SteveNinjaBaseEntity extends SteveBaseEntity implements ISteveWithInventory {
    /**
     * Nine slots, which fill the single row of the chest menu opened on interaction; every save,
     * load, spawn-fill and death-drop loop is bounded by this container's size.
     */
    private final SimpleContainer inventory = new SimpleContainer(9);

    protected SteveNinjaBaseEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    public SimpleContainer getInventory() {
        return this.inventory;
    }

    // --- Save & Load Inventory ---
    @Override
    public void m_7380_(CompoundTag ctag) {
        super.m_7380_(ctag);
        // Only non-empty stacks are written, each tagged with its slot index, so empty slots leave
        // no entry and the list can hold fewer than nine entries.
        net.minecraft.nbt.ListTag items = new net.minecraft.nbt.ListTag();
        for(int i = 0; i < this.inventory.m_6643_(); ++i) {
            ItemStack stack = this.inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag slotTag = new CompoundTag();
                // Indices here run from 0 to 8, which fit in a byte; load reads the byte back
                // through & 255.
                slotTag.m_128344_("Slot", (byte)i);
                stack.m_41739_(slotTag);
                items.add(slotTag);
            }
        }
        ctag.m_128365_("Inventory", items);
    }

    @Override
    public void m_7378_(CompoundTag ctag) {
        super.m_7378_(ctag);
        // Type 10 asks for compound entries; if there is no "Inventory" list, the loop does
        // nothing and the container keeps its current contents.
        net.minecraft.nbt.ListTag items = ctag.m_128437_("Inventory", 10);
        for(int i = 0; i < items.size(); ++i) {
            CompoundTag slotTag = items.m_128728_(i);
            // The & 255 mask turns the signed byte into 0..255, so a stored byte of -1 becomes
            // 255, fails the bounds check and is skipped.
            int slot = slotTag.m_128445_("Slot") & 255;
            if (slot >= 0 && slot < this.inventory.m_6643_()) {
                this.inventory.m_6836_(slot, ItemStack.m_41712_(slotTag));
            }
        }
    }

    // ---Gestion du clic Création  ---
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Both player checks must hold; otherwise the interaction falls through to the superclass
        // call at the end.
        if (player.m_7500_() && player.m_6144_()) { 
            if (!this.m_9236_().f_46443_) {
                // The chest menu wraps this.inventory itself, so items moved in the menu change
                // the entity's stored items directly.
                player.m_5893_(new SimpleMenuProvider(
                    (id, inv, p) -> new ChestMenu(MenuType.f_39957_, id, inv, this.inventory, 1), 
                    Component.m_237113_("Ninja Inventory")
                ));
            }
            // Returned on both sides after the checks pass, so this branch never reaches the
            // superclass handler.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    // --- Comportement de mort ---
    @Override
    public void m_6667_(DamageSource source) {
        // Super runs first; the stacks are then dropped only where f_46443_ is false.
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_) {
            for(int i = 0; i < this.inventory.m_6643_(); ++i) {
                ItemStack stack = this.inventory.m_8020_(i);
                if (!stack.m_41619_()) {
                    this.m_19983_(stack);
                }
            }
        }
    }

    @Override
    protected Goal createMeleeAttackGoal() {
        // StevePvpAttackGoal gets a speed factor of 1.2 and the true flag.
        return new StevePvpAttackGoal(this, 1.2D, true);
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        // Returns false without calling super, so the base handling for this call never runs for
        // ninjas.
        return false;
    }

    @Override
    protected boolean canUseShieldInCombat() {
        // Ninjas never use a shield, whereas the patrol classes read a config flag here.
        return false;
    }

    /**
     * Vertical speed of a jump before any effect bonus: 0.82 for SteveNinjaEntity and 1.00 for
     * SteveNinjaTombeauEntity.
     */
    protected abstract double getNinjaJumpVelocity();

    @Override
    protected void m_6135_() {
        double jumpPower = this.getNinjaJumpVelocity();
        MobEffectInstance jumpBoost = this.m_21124_(MobEffects.f_19603_);
        if (jumpBoost != null) {
            // The effect adds 0.1 per level, counted as amplifier + 1; for example, amplifier 1 on
            // a 0.82 base gives 0.82 + 2 * 0.1 = 1.02.
            jumpPower += (jumpBoost.m_19564_() + 1) * 0.1D;
        }
        Vec3 motion = this.m_20184_();
        // Horizontal motion is kept; only the vertical component is replaced.
        this.m_20334_(motion.f_82479_, jumpPower, motion.f_82481_);
        if (this.m_20142_()) {
            // Yaw is converted from degrees to radians so that the 0.2 push points the way the
            // entity faces; yaw 0 gives a push of (0, 0, 0.2) and yaw 90 gives about (-0.2, 0, 0).
            float yawRadians = this.m_146908_() * ((float)Math.PI / 180F);
            this.m_20256_(this.m_20184_().m_82520_(-Math.sin(yawRadians) * 0.2D, 0.0D, Math.cos(yawRadians) * 0.2D));
        }
        this.f_19812_ = true;
    }

    @Override
    protected boolean isLongRangeChaseAllowed() {
        return true;
    }

    @Override
    protected void handleSprintingLogic() {
    }

    @Override
    protected void m_213945_(net.minecraft.util.RandomSource random, net.minecraft.world.DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        // Super equips first; then an 85% roll puts Items.f_42383_ in the main hand, replacing
        // whatever super put there.
        if (random.m_188501_() < 0.85F) this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // Always adds 2 to 4 of Items.f_42584_, because m_188503_(3) yields 0..2.
        this.inventory.m_19173_(new ItemStack(Items.f_42584_, 2 + random.m_188503_(3)));
        // A further 20% roll adds one Items.f_42436_ to the container.
        if (random.m_188501_() < 0.2F) this.inventory.m_19173_(new ItemStack(Items.f_42436_, 1));
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean hitByPlayer) {
        super.m_7472_(source, looting, hitByPlayer);
        // Every equipment slot, hands and armor alike, is checked after super's drops have run.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            // Stacks for which EnchantmentHelper.m_44924_ returns true stay equipped; every other
            // non-empty stack is dropped and its slot emptied, so nothing handled later in this
            // death sees it there.
            if (!stack.m_41619_() && !EnchantmentHelper.m_44924_(stack)) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }
}
