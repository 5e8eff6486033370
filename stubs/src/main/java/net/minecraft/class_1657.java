// Stand-in for Minecraft 1.20.1's PlayerEntity (class_1657): messages print to standard output, for the stand-in game.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    protected class_1657(class_1937 world, String name) {
        super(world, name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }
}
