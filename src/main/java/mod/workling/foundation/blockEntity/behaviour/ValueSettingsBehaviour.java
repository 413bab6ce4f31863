package mod.workling.foundation.blockEntity.behaviour;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A setting the player picks on a value settings board: a value on one of the board's rows.
 */
public interface ValueSettingsBehaviour {

    /** A pick on the board: the row and the value on it. */
    record ValueSettings(int row, int value) {
    }

    /** The board the player picks from, looking at the block as the hit says. */
    ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult);

    /** Takes the player's pick. */
    void setValueSettings(Player player, ValueSettings settings);
}
