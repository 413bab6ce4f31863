/*
 * Turns a ValueSettings pick into display text through a wrapped function; the subclasses mark a
 * board kind. writesPickUnderBar asks a formatter, through its overridable writesPick, whether the
 * pick is written under the bar. CompactSettingsFormatter keeps the default false and
 * OptionSettingsFormatter answers true.
 */
package mod.workling.foundation.blockEntity.behaviour;

import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * How a pick on a value settings board reads.
 */
public class ValueSettingsFormatter {

    private final Function<ValueSettingsBehaviour.ValueSettings, Component> format;

    public ValueSettingsFormatter(Function<ValueSettingsBehaviour.ValueSettings, Component> format) {
        this.format = format;
    }

    public Component format(ValueSettingsBehaviour.ValueSettings settings) {
        // The wrapped function gets the whole pick, so it can read the row as well as the value.
        return format.apply(settings);
    }

    /**
     * Whether the board writes the pick under its bar. A number is not written again: the needle already shows it.
     */
    public static boolean writesPickUnderBar(ValueSettingsFormatter formatter) {
        // Static, so callers holding any formatter get the subclass's answer without reaching the
        // protected method.
        return formatter.writesPick();
    }

    protected boolean writesPick() {
        return false;
    }

    /** The compact board: one untitled row, each value read in full beside the needle. */
    public static class CompactSettingsFormatter extends ValueSettingsFormatter {

        public CompactSettingsFormatter(Function<ValueSettingsBehaviour.ValueSettings, Component> format) {
            super(format);
        }
    }

    /** The board of a choice: the option picked is named under the bar, as no number shows it. */
    public static class OptionSettingsFormatter extends ValueSettingsFormatter {

        public OptionSettingsFormatter(Function<ValueSettingsBehaviour.ValueSettings, Component> format) {
            super(format);
        }

        @Override
        protected boolean writesPick() {
            return true;
        }
    }
}
