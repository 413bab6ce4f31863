/*
 * Registers the mod's building blocks through the shared registrate; the static fields create
 * their entries when the class loads, which is why the empty register() must be called once at
 * startup.
 */
package mod.workling.content.decoration.palettes;

import com.tterrag.registrate.util.entry.BlockEntry;

import mod.workling.Workling;
import mod.workling.foundation.data.WorklingRegistrate;

import net.minecraft.world.level.block.Block;

/**
 * The mod's building blocks.
 */
public class AllPaletteBlocks {

	private static final WorklingRegistrate REGISTRATE = Workling.registrate();

	/** Glass in a frame; the common glass tag holds it. */
	public static final BlockEntry<Block> FRAMED_GLASS =
		REGISTRATE.block("framed_glass", p -> new Block(p.noOcclusion())).simpleItem().register();

	/**
	 * Forces class initialization, which queues every block above.
	 */
	public static void register() {
	}
}
