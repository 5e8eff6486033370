/*
 * Mod entry point: on initialization it registers the mist block, its item and its block entity
 * type, then the server-side packet receivers, logging at the start and at the end.
 */
package arda.hisea;

import arda.hisea.networking.MistNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Hisea implements ModInitializer {
    public static final String MOD_ID = "hisea";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Hisea Mod!");
        
        // Register blocks and entities
        ModBlocks.registerModBlocks();
        
        // Register server-side networking packets
        MistNetworking.registerServerReceivers();
        
        LOGGER.info("Hisea Mod initialized successfully!");
    }
}
