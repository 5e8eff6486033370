package arda.hisea;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import arda.hisea.block.entity.ArdaMistBlockEntity;
import arda.hisea.gui.MistSettings;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in game once, as its launcher does, and plays it as a player would. */
public abstract class GameTestSupport {
    protected static final class_2338 POS = new class_2338(2, 64, 2);
    protected static final class_310 CLIENT = class_310.method_1551();

    @BeforeAll
    static void startGame() throws Exception {
        Main.start();
    }

    @BeforeEach
    void freshWorlds() {
        play("hold empty", "offhand empty", "sneak off");
        Main.resetWorlds();
        MistSettings.resetAllSettings();
    }

    protected static MinecraftServer server() {
        return Main.getServer();
    }

    /** Plays the lines and returns what the game printed. */
    protected static String play(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                try {
                    Main.run(line);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Runs the action and returns what went to standard output and standard error (the log). */
    protected static String capture(Runnable action) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream both = new PrintStream(bytes, true);
        System.setOut(both);
        System.setErr(both);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        out.print(bytes);
        return bytes.toString();
    }

    protected static String ticks(int count) {
        return capture(() -> {
            for (int i = 0; i < count; i++) {
                Main.tick();
            }
        });
    }

    protected static String placeMist() {
        return play("hold hisea:arda_mist", "place 2 64 2");
    }

    protected static ArdaMistBlockEntity serverEntity() {
        return (ArdaMistBlockEntity) server().getWorld().method_8321(POS);
    }

    protected static ArdaMistBlockEntity clientEntity() {
        return (ArdaMistBlockEntity) CLIENT.field_1687.method_8321(POS);
    }

    protected static class_437 screen() {
        return CLIENT.getScreen();
    }

    /** Places a mist block, opens its screen with a right-click and returns the chat of opening it. */
    protected static String openScreen() {
        placeMist();
        String output = play("use 2 64 2");
        return output + ticks(1);
    }
}
