/*
 * Holds a form number for each entity id on the client, defaulting to FORM_ZOMBIE for ids never
 * set. ClientForgeEvents clears it on logout so that no entry outlives the connection.
 */
package com.tortalix.client;

import com.tortalix.entity.PlayerZombieForm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public final class ClientPlayerFormState {
    private static final Map<Integer, Integer> FORM_BY_ENTITY_ID = new ConcurrentHashMap<>();

    private ClientPlayerFormState() {}

    public static int getForm(Entity entity) {
        return FORM_BY_ENTITY_ID.getOrDefault(entity.m_19879_(), PlayerZombieForm.FORM_ZOMBIE);
    }

    public static void setForm(int entityId, int form) {
        FORM_BY_ENTITY_ID.put(entityId, form);
    }

    public static void clear() {
        FORM_BY_ENTITY_ID.clear();
    }
}
