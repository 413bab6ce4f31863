/*
 * Maps the inherited integer value onto an enum's constants: get reads the constant at that index,
 * and the board's formatter names the hovered one.
 */
package mod.workling.foundation.blockEntity.behaviour.scrollValue;

import java.util.List;

import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.ValueBoxTransform;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBoard;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A choice among an enum's options, picked on the value settings board as a value that stands for an option; the
 * board writes the option picked under its bar, since no number shows it. Each option reads as
 * {@code workling.<label's key>.<option>}.
 */
public class ScrollOptionBehaviour<E extends Enum<E>> extends ScrollValueBehaviour {

    private final E[] options;
    private final String key;

    public ScrollOptionBehaviour(Class<E> options, String key, SmartBlockEntity be, ValueBoxTransform slot) {
        super(WorklingLang.translateDirect(key), be, slot);
        this.options = options.getEnumConstants();
        this.key = key;
        // Bounds the value to valid indices, 0 to 2 for three constants, so get never indexes out
        // of range; an enum with no constants gives between(0, -1), which Math.clamp rejects with
        // an exception.
        between(0, this.options.length - 1);
    }

    public E get() {
        return options[getValue()];
    }

    private Component name(int value) {
        // Locale.ROOT keeps the lowercasing the same in every locale; option FAST under key mode
        // reads mode.fast.
        return WorklingLang.translateDirect(key + "." + options[value].name().toLowerCase(java.util.Locale.ROOT));
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        // maxValue is the last index, and the single row is labelled by the
        // gui.value_settings.option key.
        return new ValueSettingsBoard(label, options.length - 1, List.of(WorklingLang.translateDirect("gui.value_settings.option")),
                new ValueSettingsFormatter.OptionSettingsFormatter(v -> name(v.value())));
    }
}
