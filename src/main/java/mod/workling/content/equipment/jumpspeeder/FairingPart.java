package mod.workling.content.equipment.jumpspeeder;

import java.util.List;
import java.util.Locale;

/**
 * The fairing parts fitted onto the speeder, each its own item. Every part covers one or more bones of the speeder's model.
 */
public enum FairingPart {

     /**
      * The bone names must match the model's bone names exactly; FENDERS covers two bones.
      */
     HEADLIGHT("farol_frontal"),
          TANK("tanque"),
   SIDE_COVERS("laterais"),
       FENDERS("paralama_dianteiro", "paralama_traseiro"),
          SEAT("banco_rabeta");

    /**
     * The share a single part in full condition contributes; a part gives {@code SHARE × condition}.
     */
    public static final float SHARE = 0.10f;

    /**
     * The share for a bare frame with no parts fitted.
     */
    public static final float BARE = 0.50f;

    /**
     * The model bones this part covers.
     */
    public final List<String> bones;

    FairingPart(String... bones) {
        // List.of gives an unmodifiable list and rejects a null bone name.
        this.bones = List.of(bones);
    }

    /**
     * The lowercase part identifier, used in its {@code <metal>_speeder_<id>} item id.
     */
    public String id() {
        // Locale.ROOT keeps ids independent of the default locale, e.g. SIDE_COVERS becomes
        // "side_covers".
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * The registry id of this part in the given metal — {@code <metal>_speeder_<id>}, e.g. {@code andesium_speeder_tank}.
     */
    public String itemId(FairingMetal metal) {
        return metal.id() + "_speeder_" + id();
    }
}
