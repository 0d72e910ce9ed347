/*
 * Keeps, per server level, a set of village key strings recorded as initialized, saved with the
 * world so the record lasts across restarts. get fetches the instance from the level's data
 * storage under DATA_NAME, building it with load when saved data exists and with the no-arg
 * constructor otherwise. markInitialized adds keys, and m_7176_ writes the set back as a list of
 * string tags.
 */
package com.tortalix.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class VillageGarrisonSavedData extends SavedData {
  private static final String DATA_NAME = "tortalix_village_garrison";
  private static final String KEY_VILLAGES = "villages";

  private final Set<String> initializedVillageKeys = new HashSet<>();

  public static VillageGarrisonSavedData get(ServerLevel level) {
    return level.m_8895_().m_164861_(VillageGarrisonSavedData::load, VillageGarrisonSavedData::new, DATA_NAME);
  }

  public boolean isInitialized(String villageKey) {
    return initializedVillageKeys.contains(villageKey);
  }

  public void markInitialized(String villageKey) {
    // Set.add returns false for a key already present, so a repeated key does not call m_77762_
    // and trigger a rewrite.
    if (initializedVillageKeys.add(villageKey)) {
      m_77762_();
    }
  }

  public static VillageGarrisonSavedData load(CompoundTag tag) {
    VillageGarrisonSavedData data = new VillageGarrisonSavedData();
    // 8 = string tag type
    ListTag list = tag.m_128437_(KEY_VILLAGES, 8);
    for (int i = 0; i < list.size(); i++) {
      data.initializedVillageKeys.add(list.m_128778_(i));
    }
    return data;
  }

  @Override
  public CompoundTag m_7176_(CompoundTag tag) {
    ListTag list = new ListTag();
    for (String key : initializedVillageKeys) {
      list.add(StringTag.m_129297_(key));
    }
    tag.m_128365_(KEY_VILLAGES, list);
    return tag;
  }
}
