/*
 * Defines a melee Steve that carries a nine-slot SimpleContainer beside its equipment. m_213945_
 * fills both at spawn, and m_7380_ and m_7378_ write and read the container under "Inventory".
 * When a player passes the m_7500_ and m_6144_ checks, the container opens as a one-row chest
 * menu. m_6667_ and m_7472_ hand the container stacks and the remaining equipment to m_19983_.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.ai.StevePvpAttackGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * Steve Adventurer - More "human-like" with an inventory and better loot.
 */
public class SteveAventurierEntity extends SteveBaseEntity implements ISteveWithInventory {

	/**
	 * Nine slots, one chest row; loading rejects any saved slot index outside 0..8.
	 */
	private final SimpleContainer inventory = new SimpleContainer(9);

	public SteveAventurierEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.f_21364_ = 50;
	}
	
	@Override
	public SimpleContainer getInventory() {
		return inventory;
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		ListTag items = new ListTag();
		// Only non-empty stacks are written, each with its index as a byte "Slot" entry inside the
		// stack's own compound.
		for(int i = 0; i < inventory.m_6643_(); ++i) {
			ItemStack stack = inventory.m_8020_(i);
			if (!stack.m_41619_()) {
				CompoundTag slotTag = new CompoundTag();
				slotTag.m_128344_("Slot", (byte)i);
				stack.m_41739_(slotTag);
				items.add(slotTag);
			}
		}
		tag.m_128365_("Inventory", items);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// 10 is the NBT compound tag id, matching the compounds m_7380_ writes.
		ListTag items = tag.m_128437_("Inventory", 10);
		for(int i = 0; i < items.size(); ++i) {
			CompoundTag slotTag = items.m_128728_(i);
			// Masking with 255 turns a stored byte such as -1 into 255, which the size check then
			// rejects; slots missing from the list keep their current stack.
			int slot = slotTag.m_128445_("Slot") & 255;
			if (slot >= 0 && slot < inventory.m_6643_()) {
				inventory.m_6836_(slot, ItemStack.m_41712_(slotTag));
			}
		}
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		if (player.m_7500_() && player.m_6144_()) { // Needs creative and sneak to open inventory
			// The menu opens only when f_46443_ is false, yet the result on both sides is built
			// from that same flag.
			if (!this.m_9236_().f_46443_) {
				// The last argument, 1, is the row count, and one row of nine covers the whole
				// container.
				player.m_5893_(new SimpleMenuProvider((id, inv, p) -> new ChestMenu(MenuType.f_39957_, id, inv, inventory, 1), Component.m_237113_("Adventurer Inventory")));
			}
			return InteractionResult.m_19078_(this.m_9236_().f_46443_);
		}
		return super.m_6071_(player, hand);
	}

	@Override
	public void m_6667_(DamageSource cause) {
		super.m_6667_(cause);
		// Runs after super and only where f_46443_ is false; each non-empty slot's stack goes to
		// m_19983_ as it is.
		if (!this.m_9236_().f_46443_) {
			// Drop inventory items
			for (int i = 0; i < inventory.m_6643_(); i++) {
				ItemStack stack = inventory.m_8020_(i);
				if (!stack.m_41619_()) {
					this.m_19983_(stack);
				}
			}
		}
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the shared base builder, then sets three more attributes to 0.7D, 8.0D and
		// 4.0D.
		return SteveBaseEntity.createAttributes(30.0D, 7.0D, 0.23D, 48.0D)
				.m_22268_(Attributes.f_22278_, 0.7D)
				.m_22268_(Attributes.f_22284_, 8.0D)
				.m_22268_(Attributes.f_22285_, 4.0D);
	}

	@Override
	protected Goal createMeleeAttackGoal() {
		// Replaces the base melee goal with StevePvpAttackGoal at 1.15D and true.
		return new StevePvpAttackGoal(this, 1.15D, true);
	}

	@Override
	protected boolean usesIronGolemTargeting() {
		return false;
	}

	@Override
	protected boolean isLongRangeChaseAllowed() {
		return true;
	}

	@Override
	protected boolean canUseShieldInCombat() {
		return false;
	}

	@Override
	protected void applyArmorSpawnChances(RandomSource random) {
		// Each slot is rolled on its own: with a configured helmet chance of 0.7, a m_188500_()
		// draw of 0.85 empties HEAD and 0.6 keeps it.
		if (random.m_188500_() > CommonConfig.getAdventurerSteveArmorHelmetChanceSafe()) {
			this.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
		}
		if (random.m_188500_() > CommonConfig.getAdventurerSteveArmorChestplateChanceSafe()) {
			this.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
		}
		if (random.m_188500_() > CommonConfig.getAdventurerSteveArmorLeggingsChanceSafe()) {
			this.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
		}
		if (random.m_188500_() > CommonConfig.getAdventurerSteveArmorBootsChanceSafe()) {
			this.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
		}
	}

	@Override
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
		super.m_7472_(source, looting, recentlyHit);
		// Drop all remaining equipment except items with curse of vanishing
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = this.m_6844_(slot);
			if (!stack.m_41619_() && !EnchantmentHelper.m_44924_(stack)) {
				this.m_19983_(stack);
				// Emptying the slot right after the drop means the mob keeps nothing in that slot
				// once m_19983_ has the stack.
				this.m_8061_(slot, ItemStack.f_41583_);
			}
		}
	}

	@Override
	protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
		super.m_213945_(random, difficulty);
		this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42393_));
		// Each armor slot draws separately: a m_188501_() draw of 0.5 picks the first item, and
		// 0.9 picks the second.
		float netheriteChance = 0.8F;
		this.m_8061_(EquipmentSlot.HEAD,
				new ItemStack(random.m_188501_() < netheriteChance ? Items.f_42480_ : Items.f_42472_));
		this.m_8061_(EquipmentSlot.CHEST,
				new ItemStack(random.m_188501_() < netheriteChance ? Items.f_42481_ : Items.f_42473_));
		this.m_8061_(EquipmentSlot.LEGS,
				new ItemStack(random.m_188501_() < netheriteChance ? Items.f_42482_ : Items.f_42474_));
		this.m_8061_(EquipmentSlot.FEET,
				new ItemStack(random.m_188501_() < netheriteChance ? Items.f_42483_ : Items.f_42475_));
		this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));

		// Random items in inventory
		inventory.m_19173_(new ItemStack(Items.f_42436_, 3 + random.m_188503_(6)));
		
		// The stack added just above always goes in, holding 3 plus m_188503_(6) items, so a
		// result of 2 gives 5; this one needs a draw under 0.4F.
		if (random.m_188501_() < 0.4F) 
			inventory.m_19173_(new ItemStack(Items.f_42437_, 1 + random.m_188503_(3)));
		
		if (random.m_188501_() < 0.6F) 
			inventory.m_19173_(new ItemStack(Items.f_42747_, 2 + random.m_188503_(3)));
			
		// Always added, with 4 plus m_188503_(9) items; at most five stacks are added in all,
		// fewer than the nine slots.
		inventory.m_19173_(new ItemStack(Items.f_42584_, 4 + random.m_188503_(9)));
		
		// f_42740_ ends up both in OFFHAND and in the container when this draw is under 0.5F.
		if (random.m_188501_() < 0.5F) 
			inventory.m_19173_(new ItemStack(Items.f_42740_));
	}

	@Override
	protected void handleSprintingLogic() {
	}

	@Override
	public boolean m_7327_(Entity entity) {
		// The hit result passes through unchanged; m_6703_ is called only after a successful hit
		// on a LivingEntity.
		boolean hit = super.m_7327_(entity);
		if (hit && entity instanceof LivingEntity livingTarget) {
			livingTarget.m_6703_(this);
		}
		return hit;
	}
}
