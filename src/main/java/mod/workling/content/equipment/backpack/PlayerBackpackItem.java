/*
 * An item that describes a wearable backpack: its grid size in columns and rows, the style string
 * that picks its model and texture, and whether it carries a jetpack. The gear code reads these
 * values to decide how many storage cells and auto slots open. Using the item from the hand opens
 * the gear menu rather than equipping it directly.
 */
package mod.workling.content.equipment.backpack;

import java.util.function.Consumer;

import mod.workling.AllMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A backpack worn by the player: a grid of columns by rows, drawn in one style. Some carry a jetpack.
 */
public class PlayerBackpackItem extends Item {

    private final int columns;
    private final int rows;
    private final String style;
    private final boolean jetpack;

    public PlayerBackpackItem(Properties properties, int columns, int rows, String style) {
        this(properties, columns, rows, style, false);
    }

    public PlayerBackpackItem(Properties properties, int columns, int rows, String style, boolean jetpack) {
        super(properties);
        this.columns = columns;
        this.rows = rows;
        this.style = style;
        this.jetpack = jetpack;
    }

    /** The regular cells: a column by row grid. */
    public int capacity() {
        // For example, 7 columns by 3 rows gives 21 cells.
        return columns * rows;
    }

    /** The auto slots sit one below each column, so a pack has as many open as it has columns. */
    public boolean autoSlotOpen(int autoIndex) {
        // A pack with 4 columns opens auto slots 0 to 3.
        return autoIndex < columns;
    }

    /** The style it is drawn in, which names its model layer and texture. */
    public String style() {
        return style;
    }

    public boolean hasJetpack() {
        return jetpack;
    }

    /** Using a pack from the hand opens the player's gear, where it is put on. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The menu is opened only on the server. The extra-data writer sends nothing, since the
        // menu constructor reads nothing beyond the player inventory.
        if (!level.isClientSide())
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new PlayerGearMenu(AllMenuTypes.PLAYER_GEAR.get(), id, inv),
                    player.getItemInHand(hand).getHoverName()), (Consumer<RegistryFriendlyByteBuf>) buf -> {});
        // Success is returned on both sides, so the client plays the hand swing without waiting
        // for the server.
        return InteractionResult.SUCCESS;
    }
}
