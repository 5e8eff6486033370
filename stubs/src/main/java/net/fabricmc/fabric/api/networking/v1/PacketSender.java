// Stand-in for Fabric API's PacketSender, for the stand-in game.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
