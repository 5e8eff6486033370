/*
 * Server half of the mist block's network protocol: four channel identifiers shared with the
 * client helpers, and receivers for three of them. Each receiver reads the block position, and for
 * updates the settings too, on the networking callback, then hands the work to the server thread
 * with server.execute. There it checks that the chunk is loaded and that the block is an
 * ArdaMistBlock before touching the world. Updates write every setting into the block entity and
 * push a block update. Requests reply on SYNC_MIST_SETTINGS to the asking player only, and clear
 * requests just push a block update.
 */
package arda.hisea.networking;

import arda.hisea.Hisea;
import arda.hisea.block.ArdaMistBlock;
import arda.hisea.block.entity.ArdaMistBlockEntity;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;

/**
 * Holds no state besides the channel identifiers, and every method is static;
 * registerServerReceivers must run on the server side before any of these packets can be handled.
 */
public class MistNetworking {
        // Packet channel identifiers
        public static final class_2960 UPDATE_MIST_SETTINGS = new class_2960(Hisea.MOD_ID, "update_mist_settings");
        /**
         * Carries only a block position; ClientMistNetworking also refreshes the block locally
         * right after sending it.
         */
        public static final class_2960 CLEAR_MIST_PARTICLES = new class_2960(Hisea.MOD_ID, "clear_mist_particles");
        /**
         * Carries only a block position; the reply goes out on SYNC_MIST_SETTINGS to the same
         * player.
         */
        public static final class_2960 REQUEST_MIST_SETTINGS = new class_2960(Hisea.MOD_ID, "request_mist_settings");
        /**
         * No receiver for this channel is registered here; the server only sends on it, using the
         * same field order as UPDATE_MIST_SETTINGS.
         */
        public static final class_2960 SYNC_MIST_SETTINGS = new class_2960(Hisea.MOD_ID, "sync_mist_settings");

        /**
         * Registers SERVER-SIDE event handlers for mist networking.
         */
        public static void registerServerReceivers() {
                // Fields are read in exactly the order ClientMistNetworking writes them: position,
                // intensity, lifetime, velocity, enabled, color, transparency, radius. The buffer
                // is fully consumed here, before the work is queued on the server thread.
                ServerPlayNetworking.registerGlobalReceiver(UPDATE_MIST_SETTINGS, (server, player, handler, buf, responseSender) -> {
                                // Read all data from the buffer
                                class_2338 pos = buf.method_10811();
                                // On the wire, lifetime comes before velocity, unlike the
                                // parameter order of the client send methods; swapping these two
                                // reads would reinterpret an int's bytes as a float and the other
                                // way round.
                                float intensity = buf.readFloat();
                                int lifetime = buf.readInt();
                                float velocity = buf.readFloat();
                                // The position and these four values form the fixed part that
                                // every update packet carries.
                                boolean enabled = buf.readBoolean();
                                // Only read next fields if we have enough data in the buffer
                                int color = buf.readableBytes() > 0 ? buf.readInt() : 0xFFFFFF; // Default white
                                // Each trailing field is checked on its own. A packet that ends
                                // right after enabled yields color 0xFFFFFF, transparency 1.0 and
                                // radius 3, while one that ends after color keeps its color and
                                // defaults the other two.
                                float transparency = buf.readableBytes() > 0 ? buf.readFloat() : 1.0f; // Default fully
                                                                                                        // opaque
                                int radius = buf.readableBytes() > 0 ? buf.readInt() : 3; // Default 3 blocks

                                // Logged before any validation, so it records every packet
                                // received, including those rejected later.
                                Hisea.LOGGER.info(
                                                "[Hisea] Server received settings update packet: pos={}, intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}, enabled={}",
                                                pos, intensity, velocity, lifetime, Integer.toHexString(color),
                                                transparency, radius, enabled);

                                // Apply the update on the server thread
                                server.execute(() -> {
                                        // Validate chunk status first to avoid chunk access issues
                                        if (player.method_37908().method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
                                                // Only a player within reach of the block may change its settings
                                                if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64.0) {
                                                        // The distance is measured to the block's centre,
                                                        // each coordinate plus 0.5. A rejected player gets
                                                        // no reply, and the block type is not checked at
                                                        // all.
                                                        Hisea.LOGGER.warn("[Hisea] Player {} is too far from {} to update it",
                                                                        player.method_5477().getString(), pos);
                                                        // Returning from the lambda ends only this queued
                                                        // task; the receiver itself has already finished.
                                                        return;
                                                }
                                                // Validate the block is a mist block
                                                if (player.method_37908().method_8320(
                                                                pos).method_26204() instanceof ArdaMistBlock) {

                                                        // Update the block entity on the server
                                                        ArdaMistBlockEntity blockEntity = ArdaMistBlock
                                                                        .getBlockEntity(player.method_37908(), pos);
                                                        // A null result means the block has no matching
                                                        // entity; then nothing is changed and only a warning
                                                        // is logged.
                                                        if (blockEntity != null) {
                                                                // Update all settings
                                                                blockEntity.setMistIntensity(intensity);
                                                                blockEntity.setMistVelocity(velocity);
                                                                blockEntity.setMistLifetime(lifetime);
                                                                blockEntity.setMistEnabled(enabled);
                                                                blockEntity.setMistColor(color);
                                                                blockEntity.setMistTransparency(transparency);
                                                                // Values are stored as received, with no range
                                                                // checks in this handler; any limits are up to the
                                                                // setters.
                                                                blockEntity.setMistRadius(radius);

                                                                // Mark as dirty to save changes
                                                                blockEntity.method_5431();

                                                                // Force block entity to re-sync to all clients
                                                                player.method_37908().method_8413(pos,
                                                                                player.method_37908().method_8320(
                                                                                                pos),
                                                                                player.method_37908().method_8320(
                                                                                                pos),
                                                                                3);

                                                                // Reached only after all setters, the dirty mark and
                                                                // the block update have run.
                                                                Hisea.LOGGER.info(
                                                                                "[Hisea] Updated BlockEntity settings on server: intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}, enabled={}",
                                                                                intensity, velocity, lifetime,
                                                                                Integer.toHexString(color), transparency,
                                                                                radius, enabled);
                                                        } else {
                                                                // The client is not told of this outcome; it sees no
                                                                // change to the block.
                                                                Hisea.LOGGER.warn(
                                                                                "[Hisea] Could not find BlockEntity at {} to update",
                                                                                pos);
                                                        }
                                                } else {
                                                        // Also covers a block replaced between the client's
                                                        // send and this task running on the server thread.
                                                        Hisea.LOGGER.warn("[Hisea] Block at {} is not an ArdaMistBlock",
                                                                        pos);
                                                }
                                        } else {
                                                // Unloaded chunks are skipped rather than loaded, so
                                                // an update for a block in an unloaded chunk is
                                                // dropped.
                                                Hisea.LOGGER.warn("[Hisea] Chunk not loaded for position {}", pos);
                                        }
                                });
                });

                // Register receiver for settings request
                ServerPlayNetworking.registerGlobalReceiver(REQUEST_MIST_SETTINGS, (server, player, handler, buf, responseSender) -> {
                                // A request carries only the position; nothing else is read.
                                class_2338 pos = buf.method_10811();

                                // As with updates, this is logged before the chunk and block
                                // checks run.
                                Hisea.LOGGER.info("[Hisea] Server received settings request for pos={}", pos);

                                // Handle the request on the server thread
                                server.execute(() -> {
                                        // Make sure the chunk is loaded to prevent errors
                                        if (player.method_37908().method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
                                                // Check if block at position is an arda mist block
                                                if (player.method_37908().method_8320(
                                                                pos).method_26204() instanceof ArdaMistBlock) {

                                                        // Get the block entity and send its current settings back
                                                        ArdaMistBlockEntity blockEntity = ArdaMistBlock
                                                                        .getBlockEntity(player.method_37908(), pos);
                                                        // With no entity there is no reply at all, so a
                                                        // client waiting on SYNC_MIST_SETTINGS receives
                                                        // nothing.
                                                        if (blockEntity != null) {
                                                                // Create settings sync packet with current values
                                                                var responseBuffer = PacketByteBufs.create();
                                                                // Written in the same order as the update packet,
                                                                // with all three trailing fields always present, so
                                                                // the client can read it using the update layout.
                                                                responseBuffer.method_10807(pos);
                                                                responseBuffer.writeFloat(blockEntity.getMistIntensity());
                                                                responseBuffer.writeInt(blockEntity.getMistLifetime());
                                                                responseBuffer.writeFloat(blockEntity.getMistVelocity());
                                                                responseBuffer.writeBoolean(blockEntity.isMistEnabled());
                                                                responseBuffer.writeInt(blockEntity.getMistColor());
                                                                responseBuffer.writeFloat(blockEntity.getMistTransparency());
                                                                // Radius is written last, matching the last optional
                                                                // read in the update receiver.
                                                                responseBuffer.writeInt(blockEntity.getMistRadius());

                                                                // Send back to client that requested it
                                                                ServerPlayNetworking.send(player, SYNC_MIST_SETTINGS,
                                                                                responseBuffer);

                                                                // Logged only once the reply has been handed to
                                                                // ServerPlayNetworking.send.
                                                                Hisea.LOGGER.info(
                                                                                "[Hisea] Sent settings for mist block at {} to player {}",
                                                                                pos, player.method_5477().getString());
                                                        } else {
                                                                Hisea.LOGGER.warn(
                                                                                "[Hisea] Could not find BlockEntity at {} to sync",
                                                                                pos);
                                                        }
                                                } else {
                                                        Hisea.LOGGER.warn("[Hisea] Block at {} is not an ArdaMistBlock",
                                                                        pos);
                                                }
                                        } else {
                                                // The requester gets no reply for an unloaded chunk
                                                // either.
                                                Hisea.LOGGER.warn("[Hisea] Chunk not loaded for position {}", pos);
                                        }
                                });
                });

                // Register receiver for clearing mist particles
                ServerPlayNetworking.registerGlobalReceiver(CLEAR_MIST_PARTICLES, (server, player, handler, buf, responseSender) -> {
                                // Only the position is needed; the particles themselves are never
                                // addressed directly on the server.
                                class_2338 pos = buf.method_10811();

                                // Logged on arrival, before the chunk and block checks.
                                Hisea.LOGGER.info(
                                                "[Hisea] Server received clear mist particles request for pos={}", pos);

                                // Handle the request on the server thread once the chunk is known to be loaded
                                server.execute(() -> {
                                        // Chunk coordinates come from shifting block x and z right
                                        // by 4: x = 37 gives chunk 2, and x = -1 gives chunk -1
                                        // because the arithmetic shift keeps the sign.
                                        if (player.method_37908().method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
                                                // Only act on mist blocks
                                                if (player.method_37908().method_8320(
                                                                pos).method_26204() instanceof ArdaMistBlock) {

                                                        // Send a block update to all clients so they
                                                        // refresh and clear the particles
                                                        player.method_37908().method_8413(pos,
                                                                        player.method_37908().method_8320(
                                                                                        pos),
                                                                        player.method_37908().method_8320(
                                                                                        pos),
                                                                        3); // Flag 3 = notify neighbors + clients

                                                        // No block entity state changes here; the block
                                                        // update with the unchanged state is the only effect
                                                        // clients see.
                                                        Hisea.LOGGER.info("[Hisea] Cleared mist particles at {} for all clients",
                                                                        pos);
                                                } else {
                                                        // A request for any other block type changes nothing
                                                        // and pushes no update.
                                                        Hisea.LOGGER.warn("[Hisea] Block at {} is not an ArdaMistBlock",
                                                                        pos);
                                                }
                                        } else {
                                                // The client has already refreshed its own copy when
                                                // it sent the request, so only other clients miss
                                                // the refresh in this case.
                                                Hisea.LOGGER.warn("[Hisea] Chunk not loaded for position {}", pos);
                                        }
                                });
                });
        }
}
