package mod.workling.content.experienceReactor;

import net.minecraft.util.StringRepresentable;

/**
 * The reactor's stage: the heat it shows, and the chunks it keeps loaded.
 */
public enum ReactorStage implements StringRepresentable {

    /** Not working - no owner, away, over its limit, or off its lodestone. Shows no heat. */
    OFF("off"),
    /** Its own chunk and the eight around it are held. */
    GREEN("green"),
    /** Its own chunk and the eight around it are held. */
    ORANGE("orange"),
    /** Only its own chunk is held. */
    RED("red");

    private final String name;

    ReactorStage(String name) { this.name = name; }

    /** Whether this stage shows heat at all. */
    public boolean lit() { return this != OFF; }

    /**
     * Saved under Heat; renaming a value makes old saves load it as GREEN.
     */
    @Override
    public String getSerializedName() { return name; }

    /** The stage with that serialized name, or GREEN for an unknown one. */
    public static ReactorStage byName(String name) {
        for (ReactorStage stage : values()) if (stage.name.equals(name)) return stage;
        // Unknown names fall back to GREEN, matching the codec's default when Heat is missing.
        return GREEN;
    }

}
