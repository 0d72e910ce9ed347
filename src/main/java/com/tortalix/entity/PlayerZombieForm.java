/*
 * Reads an entity's zombie subtype as an int form code from two string tags, and writes a player's
 * form back by changing those tags. FORM_ZOMBIE is the result whenever neither tag is found.
 */
package com.tortalix.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Scoreboard tags marking the zombie subtype of a {@link net.minecraft.world.entity.player.Player}.
 */
public final class PlayerZombieForm {
	public static final int FORM_ZOMBIE = 0;
	public static final int FORM_HUSK = 1;
	public static final int FORM_DROWNED = 2;

	public static final String TAG_HUSK = "tortalix_player_form_husk";
	public static final String TAG_DROWNED = "tortalix_player_form_drowned";

	private PlayerZombieForm() {
	}

	/**
	 * Drowned is checked before husk, so an entity carrying both tags reports FORM_DROWNED.
	 */
	public static int getForm(Entity entity) {
		if (entity.m_19880_().contains(TAG_DROWNED)) {
			return FORM_DROWNED;
		}
		if (entity.m_19880_().contains(TAG_HUSK)) {
			return FORM_HUSK;
		}
		return FORM_ZOMBIE;
	}

	public static boolean isHusk(Entity entity) {
		return getForm(entity) == FORM_HUSK;
	}

	public static boolean isDrowned(Entity entity) {
		return getForm(entity) == FORM_DROWNED;
	}

	/**
	 * Both tags pass through m_20137_ before any m_20049_ call; FORM_ZOMBIE or an unknown int adds
	 * neither tag.
	 */
	public static void setForm(Player player, int form) {
		player.m_20137_(TAG_HUSK);
		player.m_20137_(TAG_DROWNED);
		if (form == FORM_HUSK) {
			player.m_20049_(TAG_HUSK);
		} else if (form == FORM_DROWNED) {
			player.m_20049_(TAG_DROWNED);
		}
	}
}
