/*
 * A named option that holds its value in memory and can be changed at runtime.
 */
package mod.workling.infrastructure.config;

/**
 * One config option: its name and its current value.
 */
public class ConfigValue<T> {

    private final String name;
    private T value;

    public ConfigValue(String name, T defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // Any value is accepted, including null, and replaces the current one.
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
