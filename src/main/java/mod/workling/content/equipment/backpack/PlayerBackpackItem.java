package mod.workling.content.equipment.backpack;

import net.minecraft.world.item.Item;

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
        return columns * rows;
    }

    /** The auto slots sit one below each column, so a pack has as many open as it has columns. */
    public boolean autoSlotOpen(int autoIndex) {
        return autoIndex < columns;
    }

    /** The style it is drawn in, which names its model layer and texture. */
    public String style() {
        return style;
    }

    public boolean hasJetpack() {
        return jetpack;
    }
}
