// Stand-in for Minecraft 1.20.1's ClickableWidget (class_339), for the stand-in game.
package net.minecraft;

public abstract class class_339 {
    public final int x, y, width, height;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25370() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** What a player reads on the widget. */
    public String getLabel() {
        return message.getString();
    }

    /** Draws the widget's box and its label. */
    public void render(class_332 context, class_327 textRenderer) {
        context.method_25294(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFF555555);
        context.method_27534(textRenderer, class_2561.method_43470(getLabel()), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
