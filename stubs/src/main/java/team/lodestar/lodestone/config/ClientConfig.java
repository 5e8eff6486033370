// Stand-in for Lodestone's ClientConfig: delayed particle rendering is off.
package team.lodestar.lodestone.config;

public class ClientConfig {
    public static final Value<Boolean> DELAYED_PARTICLE_RENDERING = new Value<>(false);

    public static class Value<T> {
        private final T value;

        public Value(T value) {
            this.value = value;
        }

        public T getConfigValue() {
            return value;
        }
    }
}
