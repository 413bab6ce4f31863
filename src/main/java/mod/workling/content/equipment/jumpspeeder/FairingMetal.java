package mod.workling.content.equipment.jumpspeeder;

import java.util.Locale;

/**
 * The materials a speeder fairing can be made of. Each sets the fairing's {@linkplain #durability durability} and
 * {@linkplain #reduction damage reduction}.
 */
public enum FairingMetal {

    /**
     * Arguments are the durability and then the reduction as a fraction, e.g. IRON lasts 990 and
     * reduces by 0.30.
     */
    ANDESITE_ALLOY(858, 0.24F),
       IRON(990, 0.30F),
     COPPER(726, 0.20F),
       GOLD(462, 0.22F),

      BRASS(924, 0.28F),
     BRONZE(1584, 0.365F),
       ZINC(594, 0.18F),
   ELECTRUM(660, 0.22F),

    ANDESIUM(2310, 0.46F),
   PRISMATIC(2442, 0.475F),
    RADIANCE(2376, 0.46F),

      SHADOW_STEEL(2376, 0.46F),
         NETHERITE(2442, 0.475F);

    /**
     * The durability of a fairing piece in this metal.
     */
    public final int durability;
    /**
     * The damage reduction this metal gives.
     */
    public final float reduction;

    FairingMetal(int durability, float reduction) {
        this.durability = durability;
        this.reduction = reduction;
    }

    public String id() {
        // Locale.ROOT keeps the lowercasing the same on every machine, so SHADOW_STEEL is always
        // "shadow_steel" in item ids and texture paths.
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * The texture every fairing piece of this metal uses.
     */
    public String texture() {
        // For example, IRON gives "textures/entity/jumpspeeder/iron.png"; every part of one metal
        // shares this file.
        return "textures/entity/jumpspeeder/" + id() + ".png";
    }
}
