// Stand-in for the game's OwnableEntity: an entity that may have an owning player.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    /** getOwnerUUID(): null without an owner */
    UUID m_21805_();
}
