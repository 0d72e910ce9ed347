// Stand-in for Forge's RegisterKeyMappingsEvent: collects the key mappings the client offers,
// posted on the mod bus by the host.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        keyMappings.add(mapping);
    }

    /** The mappings registered, in order. */
    public List<KeyMapping> getKeyMappings() {
        return Collections.unmodifiableList(keyMappings);
    }
}
