// Stand-in for Minecraft 1.20.1's Screen (class_437), for the stand-in game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public List<class_339> getChildren() {
        return children;
    }

    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.getTextRenderer();
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(child -> child.render(context, field_22793));
    }

    public void method_25420(class_332 context) {
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25393() {
    }

    /**
     * Only Escape is handled, closing the screen; Minecraft also passes other keys to the focused
     * child.
     */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    /**
     * Gives false without asking the focused child, unlike Minecraft, which passes the character
     * on to it.
     */
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** A click on child N: focuses it, and presses it if it is a button. */
    public void click(int index) {
        class_339 target = children.get(index);
        children.forEach(child -> child.setFocused(child == target));
        if (target instanceof class_4185 button) {
            button.press();
        }
    }
}
