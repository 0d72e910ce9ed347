/*
 * Defines a melee SteveBaseEntity whose tier, kept in type, decides its tool, head and feet items,
 * its f_22281_ base value and the extra item dropped in m_7472_. The tier is rolled in m_6518_,
 * saved under "MinerType" by m_7380_ and restored in m_7378_. ensureType rolls one late for an
 * entity that reaches m_7472_ with none. applyTypeEquipmentAndStats is the single place that turns
 * a tier into gear and damage, then passes armour chances to SteveBaseEntity.
 */
package com.tortalix.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public class SteveMineurEntity extends SteveBaseEntity {
    /**
     * NBT key shared by m_7380_ and m_7378_; both must use the same string or the tier is lost on
     * reload.
     */
    private static final String TAG_TYPE = "MinerType";

    /**
     * -1 means no tier yet; ensureType tests type < 0, and valid rolls are 0 to 4.
     */
    private int type = -1;

    public SteveMineurEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 7;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return SteveBaseEntity.createAttributes(20.0, 3.0, 0.23, 16);
    }

    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType spawnType,
            SpawnGroupData spawnData,
            CompoundTag tag
    ) {
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnData, tag);
        // Rolled after super, so the tier's gear and damage overwrite whatever the base spawn
        // setup chose.
        rollType();
        applyTypeEquipmentAndStats();
        return data;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean attackedRecently) {
        super.m_7472_(source, looting, attackedRecently);
        // Gives a tier to an entity that reached here with none, so the switch below never sees
        // the -1 sentinel.
        ensureType();

        // Tiers 1 to 4 each drop their own item; 0 and any other value, such as 7 read from a tag,
        // fall to default.
        Item drop = switch (type) {
            case 1 -> Items.f_41834_;
            case 2 -> Items.f_42416_;
            case 3 -> Items.f_42417_;
            case 4 -> Items.f_42415_;
            default -> Items.f_41835_;
        };

        // Exactly one extra item on top of the drops from super and the loot table.
        this.m_19998_(drop);
    }

    @Override
    protected ResourceLocation m_7582_() {
        // One fixed loot table for every tier; only the extra item above depends on type.
        return BuiltInLootTables.f_78712_;
    }

    private void applyTypeEquipmentAndStats() {
        switch (type) {
            case 1 -> {
                ItemStack pick = new ItemStack(Items.f_42427_);
                // m_188503_(20) == 1 hits one value in twenty, so about 5 % of tier-1 picks get
                // the enchantment at level 1; the other tiers use the same odds.
                if (this.f_19796_.m_188503_(20) == 1) addEnchantment(pick, Enchantments.f_44984_, 1);
                this.m_8061_(EquipmentSlot.MAINHAND, pick);
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
                this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
                // Replaces the 3.0 base from createAttributes; the tiers give 3.0, 4.0, 5.0, 3.0
                // and 6.0 for types 0 to 4.
                setAttackDamage(4.0D);
            }
            case 2 -> {
                ItemStack pick = new ItemStack(Items.f_42385_);
                if (this.f_19796_.m_188503_(20) == 1) addEnchantment(pick, Enchantments.f_44986_, 1);
                this.m_8061_(EquipmentSlot.MAINHAND, pick);
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
                setAttackDamage(5.0D);
            }
            case 3 -> {
                ItemStack pick = new ItemStack(Items.f_42432_);
                if (this.f_19796_.m_188503_(20) == 1) addEnchantment(pick, Enchantments.f_44985_, 1);
                this.m_8061_(EquipmentSlot.MAINHAND, pick);
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42476_));
                this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42479_));
                setAttackDamage(3.0D);
            }
            case 4 -> {
                ItemStack pick = new ItemStack(Items.f_42390_);
                if (this.f_19796_.m_188503_(20) == 1) addEnchantment(pick, Enchantments.f_44984_, 1);
                this.m_8061_(EquipmentSlot.MAINHAND, pick);
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42472_));
                this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42475_));
                setAttackDamage(6.0D);
            }
            // Covers type 0 and also -1, so an entity with no tier still gets tool, gear and 3.0
            // damage.
            default -> {
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42422_));
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
                this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
                setAttackDamage(3.0D);
            }
        }
        // Runs for every tier after the fixed slots are set, leaving the remaining armour chances
        // to SteveBaseEntity.
        applyArmorSpawnChances(this.f_19796_);
    }

    private void rollType() {
        // typeRnd is 1 to 20: 1–6 give type 0 (30 %), 7–11 type 1 (25 %), 12–15 type 2 (20 %),
        // 16–18 type 3 (15 %) and 19–20 type 4 (10 %); e.g. 13 gives type 2.
        int typeRnd = this.f_19796_.m_188503_(20) + 1;
        if (typeRnd <= 6) {
            type = 0;
        } else if (typeRnd <= 11) {
            type = 1;
        } else if (typeRnd <= 15) {
            type = 2;
        } else if (typeRnd <= 18) {
            type = 3;
        } else {
            type = 4;
        }
    }

    private void ensureType() {
        if (type < 0) {
            // Gear and damage are set along with the late roll, so the drop then matches the
            // equipment.
            rollType();
            applyTypeEquipmentAndStats();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves -1 when no tier was ever rolled; loading then restores -1, and ensureType can
        // still roll later.
        tag.m_128405_(TAG_TYPE, type);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Without the key, type stays -1 and nothing is re-applied.
        if (tag.m_128441_(TAG_TYPE)) {
            type = tag.m_128451_(TAG_TYPE);
            // Saved gear and attack damage come back with the equipment and attributes; the tier's
            // are applied only when the tag brought no tool, as one with just the type.
            if (this.m_21205_().m_41619_()) applyTypeEquipmentAndStats();
        }
    }

    private void setAttackDamage(double value) {
        AttributeInstance attr = this.m_21051_(Attributes.f_22281_);
        // An entity without an f_22281_ instance keeps its damage unchanged.
        if (attr != null) {
            attr.m_22100_(value);
        }
    }
}
