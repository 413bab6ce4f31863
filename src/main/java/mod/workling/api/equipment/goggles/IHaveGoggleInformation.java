/*
 * Lets a block entity add lines to the goggles tooltip; by default it adds none and returns false.
 */
package mod.workling.api.equipment.goggles;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * A block entity that tells a player wearing goggles about itself.
 */
public interface IHaveGoggleInformation {

    /** Adds its lines to the tooltip; true where it added any. */
    default boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }
}
