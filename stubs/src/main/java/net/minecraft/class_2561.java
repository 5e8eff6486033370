// Stand-in for Minecraft 1.20.1's Text (class_2561): literal text only, for the stand-in game.
package net.minecraft;

@FunctionalInterface
public interface class_2561 {
    String getString();

    static class_2561 method_43470(String string) {
        return () -> string;
    }
}
