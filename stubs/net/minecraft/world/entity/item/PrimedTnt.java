// Stand-in for the game's PrimedTnt: lit TNT that moves by its motion and burns its fuse down,
// then disappears; the explosion itself is not modelled.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private static final EntityType<PrimedTnt> TYPE = new EntityType<>((type, level) -> new PrimedTnt(level, 0, 0, 0, null), MobCategory.MISC, 0.98F, 0.98F, "tnt");

    private final LivingEntity owner;
    private int fuse = 80;

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(TYPE, level);
        this.owner = owner;
        setPos(x, y, z);
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public int getFuse() {
        return fuse;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // No gravity or drag here, unlike the game's TNT, which falls and slows.
        setPos(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        if (--fuse <= 0) {
            m_146870_();
        }
    }
}
