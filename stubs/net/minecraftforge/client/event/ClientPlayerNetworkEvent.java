// Stand-in for Forge's ClientPlayerNetworkEvent: joining, leaving and respawning on the client.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }

    public static class Clone extends ClientPlayerNetworkEvent {
    }
}
