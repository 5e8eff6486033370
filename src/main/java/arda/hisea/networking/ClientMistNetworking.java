package arda.hisea.networking;

import arda.hisea.Hisea;
import arda.hisea.block.entity.ArdaMistBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2817;
import net.minecraft.class_310;

/**
 * Client-side helpers for sending mist packets to the server
 */
@Environment(EnvType.CLIENT)
public class ClientMistNetworking {

        /**
         * Sends a packet to the server with the given intensity and enabled state,
         * keeping the block's current lifetime and velocity where known
         */
        public static void sendMistSettingsUpdate(class_2338 pos, float intensity, boolean enabled) {
                // Use reasonable defaults for parameters we don't have
                int lifetime = 300;
                float velocity = 1.0f;

                // Try to get current values from client-side BlockEntity if available
                try {
                        class_310 client = class_310.method_1551();
                        if (client.field_1687 != null) {
                                class_2586 be = client.field_1687.method_8321(pos);
                                if (be instanceof ArdaMistBlockEntity mistBE) {
                                        lifetime = mistBE.getMistLifetime();
                                        velocity = mistBE.getMistVelocity();
                                }
                        }
                } catch (Exception e) {
                        Hisea.LOGGER.error("[Hisea] Error getting current lifetime/velocity values: {}",
                                        e.getMessage());
                }

                sendFullMistSettingsUpdate(pos, intensity, velocity, lifetime, enabled);
        }

        /**
         * Sends a packet to the server with all mist settings including color
         */
        public static void sendFullMistSettingsUpdate(class_2338 pos, float intensity, float velocity, int lifetime,
                        boolean enabled) {
                // Use default color of white
                int color = 0xFFFFFF;

                // Try to get current color from client-side BlockEntity if available
                try {
                        class_310 client = class_310.method_1551();
                        if (client.field_1687 != null) {
                                class_2586 be = client.field_1687.method_8321(pos);
                                if (be instanceof ArdaMistBlockEntity mistBE) {
                                        color = mistBE.getMistColor();
                                }
                        }
                } catch (Exception e) {
                        Hisea.LOGGER.error("[Hisea] Error getting current color value: {}", e.getMessage());
                }

                sendFullMistSettingsUpdate(pos, intensity, velocity, lifetime, enabled, color);
        }

        /**
         * Sends a packet to the server with all mist settings including color and
         * transparency
         */
        public static void sendFullMistSettingsUpdate(class_2338 pos, float intensity, float velocity, int lifetime,
                        boolean enabled, int color) {
                // Keep the block's current transparency where known, else fully opaque
                float transparency = 1.0f;
                class_310 client = class_310.method_1551();
                if (client.field_1687 != null && client.field_1687.method_8321(pos) instanceof ArdaMistBlockEntity mistBE) {
                        transparency = mistBE.getMistTransparency();
                }

                sendFullMistSettingsUpdate(pos, intensity, velocity, lifetime, enabled, color, transparency);
        }

        /**
         * Sends a packet to the server with all mist settings including color and
         * transparency
         */
        public static void sendFullMistSettingsUpdate(class_2338 pos, float intensity, float velocity, int lifetime,
                        boolean enabled, int color, float transparency) {
                // Keep the block's current radius where known, else 3 blocks
                int radius = 3;
                class_310 client = class_310.method_1551();
                if (client.field_1687 != null && client.field_1687.method_8321(pos) instanceof ArdaMistBlockEntity mistBE) {
                        radius = mistBE.getMistRadius();
                }
                sendFullMistSettingsUpdate(pos, intensity, velocity, lifetime, enabled, color, transparency, radius);
        }

        /**
         * Sends a packet to the server with all mist settings including color,
         * transparency and radius
         */
        public static void sendFullMistSettingsUpdate(class_2338 pos, float intensity, float velocity, int lifetime,
                        boolean enabled, int color, float transparency, int radius) {
                class_310 client = class_310.method_1551();

                // Client side validation
                if (client.field_1724 == null || client.method_1562() == null) {
                        Hisea.LOGGER.error("[Hisea] Cannot send network packet: player or network handler is null");
                        return;
                }

                // Create the packet data
                class_2540 buf = PacketByteBufs.create();
                buf.method_10807(pos); // Write the block position
                buf.writeFloat(intensity); // Write the mist intensity
                buf.writeInt(lifetime); // Write the mist lifetime
                buf.writeFloat(velocity); // Write the mist velocity
                buf.writeBoolean(enabled); // Write the mist enabled state
                buf.writeInt(color); // Write the mist color
                buf.writeFloat(transparency); // Write the mist transparency
                buf.writeInt(radius); // Write the mist radius

                // Send the entire data bundle to the server
                client.method_1562().method_2883(new class_2817(MistNetworking.UPDATE_MIST_SETTINGS, buf));
                Hisea.LOGGER.info(
                                "[Hisea] Sent full settings update packet to server: pos={}, intensity={}, velocity={}, lifetime={}, color=#{}, transparency={}, radius={}, enabled={}",
                                pos, intensity, velocity, lifetime, Integer.toHexString(color), transparency, radius,
                                enabled);
        }

        /**
         * Sends a packet to the server to clear mist particles for a block
         */
        public static void sendClearMistRequest(class_2338 pos) {
                class_310 client = class_310.method_1551();

                // Client side validation
                if (client.field_1724 == null || client.method_1562() == null) {
                        Hisea.LOGGER.error("[Hisea] Cannot send clear mist packet: player or network handler is null");
                        return;
                }

                // Create the packet data
                class_2540 buf = PacketByteBufs.create();
                buf.method_10807(pos); // Write the block position

                // Send the clear request to the server
                client.method_1562().method_2883(new class_2817(MistNetworking.CLEAR_MIST_PARTICLES, buf));

                // Also immediately clear particles on client side for responsiveness
                if (client.field_1687 != null) {
                        client.field_1687.method_8413(pos,
                                        client.field_1687.method_8320(pos),
                                        client.field_1687.method_8320(pos), 3);

                        Hisea.LOGGER.info("[Hisea] Cleared mist particles for block at {}", pos);
                }
        }

        /**
         * Requests current mist settings from the server for a specific block
         */
        public static void requestMistSettings(class_2338 pos) {
                class_310 client = class_310.method_1551();

                // Client side validation
                if (client.field_1724 == null || client.method_1562() == null) {
                        Hisea.LOGGER.error("[Hisea] Cannot send settings request packet: player or network handler is null");
                        return;
                }

                // Create the packet data
                class_2540 buf = PacketByteBufs.create();
                buf.method_10807(pos); // Write the block position

                // Send the request to the server
                client.method_1562().method_2883(new class_2817(MistNetworking.REQUEST_MIST_SETTINGS, buf));
                Hisea.LOGGER.info("[Hisea] Requested mist settings from server for block at {}", pos);
        }
}
