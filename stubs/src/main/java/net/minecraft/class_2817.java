// Stand-in for Minecraft 1.20.1's CustomPayloadC2SPacket (class_2817), for the stand-in game.
package net.minecraft;

public class class_2817 implements class_2596<Object> {
    private final class_2960 channel;
    private final class_2540 data;

    public class_2817(class_2960 channel, class_2540 data) {
        this.channel = channel;
        this.data = data;
    }

    public class_2960 getChannel() {
        return channel;
    }

    public class_2540 getData() {
        return data;
    }
}
