// Stand-in for the game's ItemStack: an item, a count and an NBT tag (damage, enchantments, potion, name).
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    /** EMPTY, under its plain name */
    public static final ItemStack EMPTY = f_41583_;

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** isEmpty() */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem(): AIR for an empty stack */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount() */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount(count) */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow(amount) */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink(amount) */
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    /** getMaxStackSize() */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** Takes up to amount off this stack as a new stack of the same item and tag. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy() */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** isSameItemSameTags(a, b) */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        // The game counts two empty stacks the same whatever their tags, and Forge also compares
        // capabilities.
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    /** hasTag() */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    /** getTag(): null when the stack has none */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag() */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** getDamageValue(): the tag's "Damage" */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue(damage) */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** getMaxDamage() */
    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    /** isDamageableItem() */
    public boolean m_41763_() {
        return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /**
     * hurtAndBreak(amount, entity, onBroken): wears the stack (unbreaking may spare each point;
     * creative players wear nothing); at full wear the callback runs and the stack loses one item.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || amount <= 0 || (entity instanceof Player player && player.m_7500_())) {
            return;
        }
        int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
        int applied = 0;
        for (int i = 0; i < amount; i++) {
            // In the game armour takes the point outright 60% of the time, before this roll, and
            // the client side never wears stacks.
            if (unbreaking <= 0 || entity.m_217043_().m_188503_(unbreaking + 1) == 0) {
                applied++;
            }
        }
        if (applied == 0) {
            return;
        }
        int damage = m_41773_() + applied;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** isEdible() */
    public boolean m_41614_() {
        return m_41720_().isEdible();
    }

    /** Forge's canPerformAction(action), asked of the item */
    public boolean canPerformAction(ToolAction action) {
        return m_41720_().canPerformAction(this, action);
    }

    /** setHoverName(name): kept in the tag's display compound as text */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) {
            display.m_128473_("Name");
        } else {
            display.m_128359_("Name", Component.toJson(name));
        }
        tag.m_128365_("display", display);
        return this;
    }

    /** The custom name, else the item's name. */
    public Component getHoverName() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", 8)) {
            // The game falls back to the item's name, dropping the stored one, when this JSON does
            // not parse.
            return Component.fromJson(tag.m_128469_("display").m_128461_("Name"));
        }
        return m_41720_().getName(this);
    }

    /** save(tag): writes id, Count and tag into the compound and returns it */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    /** of(tag): reads a stack saved by save; an unknown id reads as EMPTY */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.AIR || in.m_128445_("Count") <= 0) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", 10)) {
            stack.tag = in.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }

    /** getUseDuration(): the item's use time for this stack */
    public int getUseDuration() {
        return m_41720_().getUseDuration(this);
    }

    /** Forge's canEquip(slot, entity), asked of the item */
    public boolean canEquip(EquipmentSlot slot, Entity entity) {
        return m_41720_().canEquip(this, slot, entity);
    }

    /** Forge's canDisableShield(shield, entity, attacker), asked of the item */
    public boolean canDisableShield(ItemStack shield, LivingEntity entity, LivingEntity attacker) {
        return m_41720_().canDisableShield(this, shield, entity, attacker);
    }

    // Plain-named aliases, as some mod lines call them.
    public boolean isEmpty() { return m_41619_(); }
    public ItemStack copy() { return m_41777_(); }
    public void shrink(int amount) { m_41774_(amount); }
    public boolean is(Item other) { return m_150930_(other); }
    public CompoundTag save(CompoundTag out) { return m_41739_(out); }
    public static ItemStack of(CompoundTag in) { return m_41712_(in); }
}
