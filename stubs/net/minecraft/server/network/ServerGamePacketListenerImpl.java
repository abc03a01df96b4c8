// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

/** The player's connection: it keeps what was sent, in order. */
public class ServerGamePacketListenerImpl {
    public final List<Packet> sent = new ArrayList<>();

    public void send(Packet packet) {
        sent.add(packet);
    }
}
