// Stand-in for the game's AttributeInstance: a base value and modifiers by id, computed for real.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /** getBaseValue() */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue(value) */
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** getModifier(id): null when absent */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** hasModifier(modifier): one with the same id is present */
    public boolean m_22109_(AttributeModifier modifier) {
        return modifiers.containsKey(modifier.getId());
    }

    /** addTransientModifier(modifier): not saved; a modifier with the same id already present throws */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** addPermanentModifier(modifier): added as the transient one (modifiers are not saved here) */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
    }

    /** removeModifier(id) */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) {
                value += m.getAmount();
            }
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) {
                result += value * m.getAmount();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                result *= 1.0D + m.getAmount();
            }
        }
        return attribute.sanitizeValue(result);
    }
}
