// Stand-in for Minecraft 1.20.1's DrawContext (class_332): records the texts and fills drawn, for the stand-in game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Text(String text, int centerX, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        texts.add(new Text(text.getString(), centerX, y, color));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }
}
