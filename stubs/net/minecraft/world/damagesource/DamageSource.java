// Stand-in for the game's DamageSource: a damage type with the entity that dealt it directly, the
// entity behind it, and where it came from.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Vec3 position;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.position = position;
    }

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageType type() {
        return type;
    }

    /** is(tag): the tag lists this source's type */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains(type.id());
    }

    /** is(key): this source's type is the one the key names */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.id().equals(key.m_135782_());
    }

    /** getDirectEntity(): the entity that hit, e.g. the arrow */
    public Entity m_7640_() {
        return directEntity;
    }

    /** getEntity(): the entity responsible, e.g. the shooter */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getSourcePosition(): the given position, else the direct entity's, else null */
    public Vec3 m_7270_() {
        return position != null ? position : directEntity != null ? directEntity.m_20182_() : null;
    }

    @Override
    public String toString() {
        return "DamageSource(" + type.id() + ")";
    }
}
