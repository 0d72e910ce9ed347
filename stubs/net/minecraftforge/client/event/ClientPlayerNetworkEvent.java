// Stand-in for Forge's ClientPlayerNetworkEvent: the client's connection events, posted on the
// game bus by the host.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client leaves the server it played on. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
