// Stand-in for Minecraft 1.20.1's BlockWithEntity (class_2237), for the stand-in game.
package net.minecraft;

public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_2251 settings) {
        super(settings);
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @SuppressWarnings("unchecked")
    protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(class_2591<A> givenType, class_2591<E> expectedType, class_5558<? super E> ticker) {
        return expectedType == givenType ? (class_5558<A>) ticker : null;
    }
}
