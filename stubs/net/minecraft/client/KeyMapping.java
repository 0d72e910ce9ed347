// Stand-in for the game's KeyMapping (with Forge's constructor): a named key binding whose
// presses, made by the host through setDown, queue clicks that consumeClick drains.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext keyConflictContext;
    private final InputConstants.Key key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
    }

    /** consumeClick(): takes one queued click, false when none is left */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** isDown() */
    public boolean m_90857_() {
        return down;
    }

    /** Presses (true) or releases the key; each press queues one click. */
    public void setDown(boolean down) {
        // The game's setDown only sets the state and queues no click.
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public KeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }
}
