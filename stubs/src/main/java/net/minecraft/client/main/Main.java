// Stand-in for Minecraft 1.20.1's client launcher: the stand-in game, played from standard input one action a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_3727;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_827;
import net.minecraft.server.MinecraftServer;

/**
 * Unlike the game's launcher, which reads its arguments and opens a window, this ignores args and
 * plays actions read a line at a time from standard input, with client and integrated server on
 * one thread. Each tick runs the client, then the server, while the game's server ticks on its own
 * thread. Each tick also calls the display-tick method of every block within 32 on each axis of
 * the player, where the game picks random positions. Placing and breaking write both worlds
 * directly instead of sending packets.
 */
public class Main {
    private static final class_310 CLIENT = class_310.method_1551();
    private static final Map<class_2591<?>, class_827<?>> RENDERERS = new LinkedHashMap<>();
    private static MinecraftServer server;
    private static class_332 lastFrame = new class_332();

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                if (!line.isBlank()) {
                    run(line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println("cannot do that: " + e);
            }
        }
    }

    /** Loads the mods, then creates the integrated server, the client and the player, and joins. Runs once per JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        FabricLoader.getInstance().initializeMods();
        server = new MinecraftServer(new class_3218(), "Player");
        CLIENT.field_1724 = new class_746(new class_638(), "Player");
        buildWorlds(Map.of(), Map.of());
        class_5616.FACTORIES.forEach((type, factory) -> RENDERERS.put(type, factory.create(new class_5614.class_5615())));
        join();
    }

    public static MinecraftServer getServer() {
        return server;
    }

    public static class_332 getLastFrame() {
        return lastFrame;
    }

    /** Empty worlds on both sides, joined again without the join event. */
    public static void resetWorlds() {
        CLIENT.method_1507(null);
        buildWorlds(Map.of(), Map.of());
    }

    private static void buildWorlds(Map<class_2338, class_2680> states, Map<class_2338, class_2487> blockEntityData) {
        class_3218 serverWorld = new class_3218();
        class_638 clientWorld = new class_638();
        states.forEach(serverWorld::setBlockState);
        blockEntityData.forEach((pos, nbt) -> {
            class_2586 blockEntity = createBlockEntity(serverWorld, pos);
            blockEntity.method_11014(nbt);
            serverWorld.method_8438(blockEntity);
        });
        server.setWorld(serverWorld);
        clientWorld.addPlayer(CLIENT.field_1724);
        CLIENT.field_1687 = clientWorld;
        CLIENT.field_1765 = null;
        CLIENT.setNetworkHandler(new class_634(server));
        states.forEach((pos, state) -> copyToClient(pos));
    }

    private static void join() {
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(CLIENT.method_1562(), new PacketSender() {
        }, CLIENT);
    }

    private static class_2586 createBlockEntity(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        return state.method_26204() instanceof class_2343 provider ? provider.method_10123(pos, state) : null;
    }

    /** The client gets the server's state at pos, its own block entity, then the server's data for it. */
    private static void copyToClient(class_2338 pos) {
        class_2680 state = server.getWorld().method_8320(pos);
        CLIENT.field_1687.setBlockState(pos, state);
        class_2586 serverEntity = server.getWorld().method_8321(pos);
        class_2586 clientEntity = createBlockEntity(CLIENT.field_1687, pos);
        if (serverEntity != null && clientEntity != null) {
            CLIENT.field_1687.method_8438(clientEntity);
            clientEntity.method_11014(serverEntity.method_16887());
        }
    }

    /** Runs one player action. */
    public static void run(String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "hold", "offhand" -> hold(words[0].equals("hold"), words[1]);
            case "sneak" -> {
                CLIENT.field_1724.setSneaking(words[1].equals("on"));
                server.getPlayer().setSneaking(words[1].equals("on"));
            }
            case "place" -> place(pos(words, 1));
            case "use" -> use(pos(words, 1), words.length > 4 && words[4].equals("ctrl"));
            case "break" -> breakBlock(pos(words, 1));
            case "press" -> press(words[1]);
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                    Thread.sleep(50);
                }
            }
            case "screen" -> printScreen();
            case "click" -> screen().click(Integer.parseInt(words[1]));
            case "type" -> line.substring(line.indexOf(' ') + 1).chars().forEach(chr -> screen().method_25400((char) chr, 0));
            case "key" -> screen().method_25404(Integer.parseInt(words[1]), 0, 0);
            case "block" -> printBlock(pos(words, 1));
            case "particles" -> CLIENT.field_1687.countParticles().forEach((id, count) -> System.out.println(id + " " + count));
            case "reload" -> reload();
            default -> System.out.println("unknown action: " + line);
        }
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static class_437 screen() {
        if (CLIENT.getScreen() == null) {
            throw new IllegalStateException("no screen is open");
        }
        return CLIENT.getScreen();
    }

    private static void hold(boolean mainHand, String id) {
        class_1792 item = id.equals("empty") ? null : class_7923.field_41178.get(class_2960.parse(id));
        class_1799 stack = item == null ? class_1799.EMPTY : new class_1799(item);
        CLIENT.field_1724.setStackInHand(mainHand, stack);
        server.getPlayer().setStackInHand(mainHand, stack);
    }

    private static void place(class_2338 pos) {
        class_1799 stack = server.getPlayer().method_6047();
        if (!(stack.method_7909() instanceof class_1747 blockItem)) {
            System.out.println("nothing to place");
            return;
        }
        class_3218 world = server.getWorld();
        class_2680 state = blockItem.getBlock().method_9564();
        world.setBlockState(pos, state);
        class_2586 blockEntity = createBlockEntity(world, pos);
        if (blockEntity != null) {
            world.method_8438(blockEntity);
        }
        state.method_26204().method_9567(world, pos, state, server.getPlayer(), stack);
        copyToClient(pos);
    }

    /** The player aims at pos: a hit when the block's outline shape for the player is not empty. */
    private static boolean aim(class_2338 pos) {
        class_2680 state = CLIENT.field_1687.method_8320(pos);
        if (state.method_27852(class_2246.field_10124)
                || state.method_26204().method_9530(state, CLIENT.field_1687, pos, new class_3727(CLIENT.field_1724)).isEmpty()) {
            System.out.println("missed");
            return false;
        }
        CLIENT.field_1765 = new class_3965(pos);
        return true;
    }

    private static void use(class_2338 pos, boolean ctrl) {
        if (!aim(pos)) {
            return;
        }
        class_3965 hit = (class_3965) CLIENT.field_1765;
        class_2680 clientState = CLIENT.field_1687.method_8320(pos);
        clientState.method_26204().method_9534(clientState, CLIENT.field_1687, pos, CLIENT.field_1724, class_1268.MAIN_HAND, hit);
        class_2680 serverState = server.getWorld().method_8320(pos);
        serverState.method_26204().method_9534(serverState, server.getWorld(), pos, server.getPlayer(), class_1268.MAIN_HAND, hit);
        CLIENT.field_1690.field_1904.setHeld(true);
        if (ctrl) {
            CLIENT.heldKeys.add(341);
        }
        tick();
        CLIENT.field_1690.field_1904.setHeld(false);
        CLIENT.heldKeys.remove(341);
    }

    private static void breakBlock(class_2338 pos) {
        if (!aim(pos)) {
            return;
        }
        for (float progress = 0; progress < 1; tick()) {
            class_2680 state = CLIENT.field_1687.method_8320(pos);
            float delta = state.method_26204().method_9594(state, CLIENT.field_1724, CLIENT.field_1687, pos);
            if (delta <= 0) {
                System.out.println("cannot break");
                return;
            }
            progress += delta;
        }
        for (class_1937 world : new class_1937[]{server.getWorld(), CLIENT.field_1687}) {
            world.setBlockState(pos, class_2246.field_10124.method_9564());
            world.removeBlockEntity(pos);
        }
        System.out.println("broken");
    }

    private static void press(String key) {
        int code = key.length() == 1 && Character.isLetter(key.charAt(0)) ? Character.toUpperCase(key.charAt(0)) : Integer.parseInt(key);
        if (CLIENT.getScreen() == null) {
            KeyBindingHelper.REGISTERED.stream().filter(binding -> binding.getCode() == code).forEach(class_304::press);
        }
        tick();
    }

    /** One game tick: the client's tick (with the open screen's) and frame, then the server's tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void tick() {
        class_638 world = CLIENT.field_1687;
        CLIENT.runTasks();
        world.tick();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(CLIENT);
        if (CLIENT.getScreen() != null) {
            CLIENT.getScreen().method_25393();
        }
        class_2338 playerPos = CLIENT.field_1724.method_24515();
        world.getStates().forEach((pos, state) -> {
            if (Math.abs(pos.method_10263() - playerPos.method_10263()) <= 32 && Math.abs(pos.method_10264() - playerPos.method_10264()) <= 32
                    && Math.abs(pos.method_10260() - playerPos.method_10260()) <= 32) {
                state.method_26204().method_9496(state, world, pos, world.field_9229);
            }
        });
        world.tickParticles();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        class_332 frame = new class_332();
        if (CLIENT.getScreen() != null) {
            CLIENT.getScreen().method_25394(frame, 0, 0, 0f);
            lastFrame = frame;
        }
        world.getBlockEntities().forEach(blockEntity -> {
            class_827 renderer = RENDERERS.get(blockEntity.getType());
            if (renderer != null) {
                renderer.method_3569(blockEntity, 0f, new class_4587(), null, 0xF000F0, 0);
            }
        });
        server.tick();
    }

    private static void printScreen() {
        class_437 screen = CLIENT.getScreen();
        if (screen == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("screen: " + screen.getTitle().getString());
        for (int i = 0; i < screen.getChildren().size(); i++) {
            var child = screen.getChildren().get(i);
            System.out.printf("  %d %s \"%s\" at %d,%d size %dx%d%n", i, child instanceof class_4185 ? "button" : "text field",
                    child.getLabel(), child.x, child.y, child.width, child.height);
        }
        lastFrame.texts.forEach(text -> System.out.printf("  text \"%s\" centred at %d,%d colour %06X%n", text.text(), text.centerX(), text.y(), text.color() & 0xFFFFFF));
        lastFrame.fills.forEach(fill -> System.out.printf("  fill %d,%d to %d,%d colour %08X%n", fill.x1(), fill.y1(), fill.x2(), fill.y2(), fill.color()));
    }

    private static void printBlock(class_2338 pos) {
        for (class_1937 world : new class_1937[]{server.getWorld(), CLIENT.field_1687}) {
            class_2586 blockEntity = world.method_8321(pos);
            System.out.println((world.field_9236 ? "client: " : "server: ") + world.method_8320(pos)
                    + (blockEntity == null ? " (no block entity)" : " " + blockEntity.method_38244()));
        }
    }

    /** Saves every server block entity, builds new worlds from the saved states and data, and joins again. */
    private static void reload() {
        Map<class_2338, class_2487> saved = new LinkedHashMap<>();
        server.getWorld().getBlockEntities().forEach(blockEntity -> saved.put(blockEntity.method_11016(), blockEntity.method_38244()));
        CLIENT.method_1507(null);
        buildWorlds(server.getWorld().getStates(), saved);
        join();
    }
}
