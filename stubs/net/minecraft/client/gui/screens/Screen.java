// Stand-in for the game's Screen: an open menu; the host opens one by setting Minecraft's screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    /** Screen(title): the title is not kept, as nothing draws it. */
    public Screen(Component title) {
    }
}
