// Stand-in for the game's Zombie: an undead monster, a baby when its spawn data says so; its
// vanilla AI is not modelled.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /** finalizeSpawn: zombie spawn data passed in says whether it is a baby */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag tag) {
        // Without such data the game rolls its own baby chance; here the age stays.
        if (spawnData instanceof ZombieGroupData data) {
            m_6863_(data.isBaby);
        }
        return super.m_6518_(level, difficulty, spawnType, spawnData, tag);
    }

    /** The spawn data a zombie's spawn passes on: whether it is a baby and may ride a chicken. */
    public static class ZombieGroupData implements SpawnGroupData {
        public final boolean isBaby;
        public final boolean canSpawnJockey;

        public ZombieGroupData(boolean isBaby, boolean canSpawnJockey) {
            this.isBaby = isBaby;
            this.canSpawnJockey = canSpawnJockey;
        }
    }
}
