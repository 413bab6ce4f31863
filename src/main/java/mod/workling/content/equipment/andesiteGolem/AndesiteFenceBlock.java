/*
 * Declares an andesite fence with a WOOD block-state property over twelve wood species, each saved
 * as its lower-case name.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Locale;

import mod.workling.content.logistics.WoodTint;
import mod.workling.content.logistics.WoodTintedBlock;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * An andesite fence tinted in one of the game's wood species, which its item carries (see {@link WoodTint}).
 */
public class AndesiteFenceBlock extends WoodTintedBlock {

    /**
     * The enum's declaration order gives the property's values, with OAK first.
     */
    public static final EnumProperty<Wood> WOOD = EnumProperty.create("wood", Wood.class);

    /** The wood species, oak first as the default. */
    public enum Wood implements StringRepresentable {
        OAK, SPRUCE, BIRCH, JUNGLE, ACACIA, DARK_OAK, MANGROVE, CHERRY, PALE_OAK, BAMBOO, CRIMSON, WARPED;

        @Override
        public String getSerializedName() {
            // Locale.ROOT makes DARK_OAK always become dark_oak, whatever the system locale;
            // block-state values must be lower case.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public AndesiteFenceBlock(Properties properties) {
        super(properties);
    }
}
