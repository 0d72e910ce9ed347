// Stand-in for the game's AttributeMap: an entity's attribute instances, made from an AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.getBaseValues().forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(attribute, base)));
    }

    /** The instance, or null when the entity does not have the attribute. */
    public AttributeInstance getInstance(Attribute attribute) {
        return instances.get(attribute);
    }

    /** The current value; throws for an attribute the entity does not have, as the game does. */
    public double getValue(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }

    public Collection<AttributeInstance> getInstances() {
        return instances.values();
    }
}
