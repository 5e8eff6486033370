/*
 * Sends the mod's packets in both directions through the running game and checks what the
 * receivers do. Update packets change the server entity and come back as syncs, requests are
 * answered, and clear requests resync. Bad positions are refused with log lines. Packets are built
 * either with the ClientMistNetworking helpers or by hand, so the field order of each message is
 * spelled out here. Ticks after a send let the server handle it and, where a reply follows, the
 * client too.
 */
package arda.hisea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arda.hisea.block.entity.ArdaMistBlockEntity;
import arda.hisea.gui.MistSettings;
import arda.hisea.networking.ClientMistNetworking;
import arda.hisea.networking.MistNetworking;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2817;

import org.junit.jupiter.api.Test;

class NetworkingTest extends GameTestSupport {
    /**
     * Writes the short update layout (position, intensity, lifetime 400, velocity 2.0 and enabled
     * false, with no colour, transparency or radius) and sends it to the server on the
     * UPDATE_MIST_SETTINGS channel.
     */
    private static void sendShortUpdate(class_2338 pos, float intensity) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(pos);
        buf.writeFloat(intensity);
        buf.writeInt(400);
        buf.writeFloat(2.0f);
        buf.writeBoolean(false);
        CLIENT.method_1562().method_2883(new class_2817(MistNetworking.UPDATE_MIST_SETTINGS, buf));
    }

    // Job 11: a full update changes the server entity and syncs the client; a request is answered with a sync packet
    @Test
    void updateAndRequestPackets() {
        placeMist();
        // Arguments in order: intensity 2.5, velocity 1.5, lifetime 500, enabled false, colour,
        // transparency 0.5, radius 7.
        ClientMistNetworking.sendFullMistSettingsUpdate(POS, 2.5f, 1.5f, 500, false, 0x123456, 0.5f, 7);
        ticks(2);
        ArdaMistBlockEntity server = serverEntity();
        assertEquals(2.5f, server.getMistIntensity());
        assertEquals(1.5f, server.getMistVelocity());
        assertEquals(500, server.getMistLifetime());
        assertEquals(0x123456, server.getMistColor());
        assertEquals(0.5f, server.getMistTransparency());
        assertEquals(7, server.getMistRadius());
        // Only the sync back from the server can turn the client entity off, so this checks the
        // round trip.
        assertEquals(false, clientEntity().isMistEnabled());

        // Clearing the cache first means the values read next can only come from the answer to the
        // request.
        MistSettings.resetAllSettings();
        ClientMistNetworking.requestMistSettings(POS);
        ticks(2);
        assertEquals(2.5f, MistSettings.getIntensity(POS));
        assertEquals(0x123456, MistSettings.getColor(POS));
    }

    // Job 11: a short update packet takes the defaults for its missing colour, transparency and radius
    @Test
    void shortUpdateTakesDefaultsForMissingFields() {
        placeMist();
        // Non-default colour and radius show that the short packet replaces them with 0xFFFFFF and
        // 3 instead of keeping them.
        serverEntity().setMistColor(0x123456);
        serverEntity().setMistRadius(9);
        sendShortUpdate(POS, 3.0f);
        ticks(1);
        assertEquals(3.0f, serverEntity().getMistIntensity());
        assertEquals(400, serverEntity().getMistLifetime());
        assertEquals(0xFFFFFF, serverEntity().getMistColor());
        assertEquals(1.0f, serverEntity().getMistTransparency());
        assertEquals(3, serverEntity().getMistRadius());
    }

    // Job 11: positions that are not a mist block, have no entity or lie in an unloaded chunk are refused;
    // an update for a mist block out of the player's reach is refused too
    @Test
    void receiversRefuseBadPositions() {
        placeMist();
        server().getWorld().setBlockState(new class_2338(5, 64, 5), class_2246.field_10499.method_9564());
        sendShortUpdate(new class_2338(5, 64, 5), 3.0f);
        assertTrue(ticks(1).contains("is not an ArdaMistBlock"));

        // With the block left but its server entity gone, both an update and a request are
        // refused, each with its own message.
        server().getWorld().removeBlockEntity(POS);
        sendShortUpdate(POS, 3.0f);
        assertTrue(ticks(1).contains("Could not find BlockEntity at BlockPos{x=2, y=64, z=2} to update"));
        ClientMistNetworking.requestMistSettings(POS);
        assertTrue(ticks(1).contains("to sync"));

        // x 1000 lies in a chunk that is not loaded, so a request, a clear and an update there
        // each log the message once; splitting with limit -1 keeps trailing pieces, so the piece
        // count minus one is exactly 3.
        class_2338 far = new class_2338(1000, 64, 0);
        ClientMistNetworking.requestMistSettings(far);
        ClientMistNetworking.sendClearMistRequest(far);
        sendShortUpdate(far, 3.0f);
        String log = ticks(1);
        assertEquals(3, log.split("Chunk not loaded for position", -1).length - 1);

        class_2338 outOfReach = new class_2338(20, 64, 20);
        // This block is placed for real, so its entity exists and still has intensity 1.0 after
        // the refused update.
        play("place 20 64 20");
        sendShortUpdate(outOfReach, 3.0f);
        assertTrue(ticks(1).contains("Player Player is too far from BlockPos{x=20, y=64, z=20} to update it"));
        assertEquals(1.0f, ((ArdaMistBlockEntity) server().getWorld().method_8321(outOfReach)).getMistIntensity());
    }

    // Job 11 and 22: a clear request reaches the server's clear receiver, whose block update resyncs the client
    @Test
    void clearRequestResyncsClientEntity() {
        placeMist();
        // Raising only the client copy to 4.0 makes the resync visible when it returns to the
        // server's 1.0.
        clientEntity().setMistIntensity(4.0f);
        ClientMistNetworking.sendClearMistRequest(POS);
        assertTrue(ticks(1).contains("Cleared mist particles at BlockPos{x=2, y=64, z=2} for all clients"));
        assertEquals(1.0f, clientEntity().getMistIntensity());
    }

    // Job 12: a sync packet fills the client cache and the client entity
    @Test
    void syncPacketFillsCacheAndClientEntity() {
        placeMist();
        // Sync layout as the client reads it: position, intensity 3.5, lifetime 450, velocity 2.0,
        // enabled false, colour, transparency 0.25, radius 6.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(POS);
        buf.writeFloat(3.5f);
        buf.writeInt(450);
        buf.writeFloat(2.0f);
        buf.writeBoolean(false);
        buf.writeInt(0xABCDEF);
        buf.writeFloat(0.25f);
        buf.writeInt(6);
        ServerPlayNetworking.send(server().getPlayer(), MistNetworking.SYNC_MIST_SETTINGS, buf);
        ticks(1);
        assertEquals(3.5f, MistSettings.getIntensity(POS));
        assertEquals(450, MistSettings.getLifetime(POS));
        assertEquals(0xABCDEF, MistSettings.getColor(POS));
        assertEquals(6, MistSettings.getRadius(POS));
        assertEquals(3.5f, clientEntity().getMistIntensity());
        assertEquals(0.25f, clientEntity().getMistTransparency());
        assertEquals(false, clientEntity().isMistEnabled());
    }

    // Job 20: a client entity that loads asks the server for its settings
    @Test
    void loadedClientEntityRequestsSettings() {
        class_2338 pos = new class_2338(3, 64, 3);
        play("hold hisea:arda_mist", "place 3 64 3");
        ((ArdaMistBlockEntity) server().getWorld().method_8321(pos)).setMistIntensity(4.0f);
        // The client block and entity are removed and the cache cleared, so the 4.0 set on the
        // server can reach the cache only through the request the newly added client entity sends.
        CLIENT.field_1687.setBlockState(pos, class_2246.field_10124.method_9564());
        CLIENT.field_1687.removeBlockEntity(pos);
        MistSettings.resetAllSettings();
        CLIENT.field_1687.method_8438(new ArdaMistBlockEntity(pos, ModBlocks.ARDA_MIST.method_9564()));
        ticks(2);
        assertEquals(4.0f, MistSettings.getIntensity(pos));
    }

    // Job 22: the short overloads keep the block's lifetime, velocity, colour, transparency and radius
    @Test
    void shortOverloadsKeepTheBlocksValues() {
        placeMist();
        ArdaMistBlockEntity client = clientEntity();
        // The client entity gets values unlike the defaults, so each can be traced to the server
        // when the two-argument overload fills them in.
        client.setMistLifetime(700);
        client.setMistVelocity(2.5f);
        client.setMistColor(0x00AA00);
        client.setMistTransparency(0.4f);
        client.setMistRadius(8);
        ClientMistNetworking.sendMistSettingsUpdate(POS, 2.0f, true);
        ticks(1);
        assertEquals(2.0f, serverEntity().getMistIntensity());
        assertEquals(700, serverEntity().getMistLifetime());
        assertEquals(2.5f, serverEntity().getMistVelocity());
        assertEquals(0x00AA00, serverEntity().getMistColor());
        assertEquals(0.4f, serverEntity().getMistTransparency());
        assertEquals(8, serverEntity().getMistRadius());
    }
}
