package mod.workling.foundation.blockEntity.behaviour;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * What a value settings board offers: its title, the values 0 to {@code maxValue} on each row, the rows' labels and
 * how a pick reads.
 */
public record ValueSettingsBoard(Component title, int maxValue, List<Component> rows, ValueSettingsFormatter formatter) {
}
