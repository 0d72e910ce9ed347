// Stand-in for the game's EnchantmentHelper: the levels kept in a stack's "Enchantments" list of {id, lvl}.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** getEnchantments(stack): a fresh, editable map of enchantment to level */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return levels;
        }
        // Always reads Enchantments, whereas the game reads StoredEnchantments for enchanted
        // books; levels are not clamped to 0–255 as there.
        ListTag list = tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = Enchantments.byId(new ResourceLocation(entry.m_128461_("id")));
            if (enchantment != null) {
                levels.put(enchantment, entry.m_128451_("lvl"));
            }
        }
        return levels;
    }

    /** getItemEnchantmentLevel(enchantment, stack): 0 when absent */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.m_41619_() ? 0 : m_44831_(stack).getOrDefault(enchantment, 0);
    }

    /** setEnchantments(levels, stack): replaces the stack's list; levels of 0 or less are left out */
    public static void m_44865_(Map<Enchantment, Integer> levels, ItemStack stack) {
        ListTag list = new ListTag();
        levels.forEach((enchantment, level) -> {
            if (level > 0) {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("id", enchantment.id().toString());
                entry.m_128405_("lvl", level);
                list.add(entry);
            }
        });
        if (list.isEmpty()) {
            if (stack.m_41783_() != null) {
                stack.m_41783_().m_128473_("Enchantments");
            }
        } else {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }

    /** hasVanishingCurse(stack) */
    public static boolean m_44924_(ItemStack stack) {
        return m_44843_(Enchantments.VANISHING_CURSE, stack) > 0;
    }
}
