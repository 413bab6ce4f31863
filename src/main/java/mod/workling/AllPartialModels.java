/*
 * Declares models that renderers draw on their own, each loaded from the mod's block model folder.
 * The reactor core has one model per colour. The chain drive's shapes are gathered by name into a
 * map filled at class load, so a renderer picks a shape by its name.
 */
package mod.workling;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

/**
 * Block models drawn apart from their blocks, from {@code assets/workling/models/block/<path>.json}.
 */
public class AllPartialModels {

	public static final PartialModel EXPERIENCE_REACTOR_CORE_OFF = block("experience_reactor/core_off");
	public static final PartialModel EXPERIENCE_REACTOR_CORE_GREEN = block("experience_reactor/core_green");
	public static final PartialModel EXPERIENCE_REACTOR_CORE_ORANGE = block("experience_reactor/core_orange");
	public static final PartialModel EXPERIENCE_REACTOR_CORE_RED = block("experience_reactor/core_red");
	public static final PartialModel EXPERIENCE_REACTOR_CORE_BLACK = block("experience_reactor/core_black");

	/** The chain drive's chain shapes by name, each also as {@code <name>_mirror} (see ChainDriveChain). */
	public static final Map<String, PartialModel> CHAIN_DRIVE_CHAIN = new LinkedHashMap<>();

	static {
		// Thirteen shapes, each with its mirror, give 26 entries in insertion order; for example
		// "end" and "end_mirror" both sit under encased_chain_drive/chain/.
		for (String shape : List.of("single", "end", "end_frame", "end_sideways", "end_sideways_frame", "middle", "middle_frame",
				"middle_frame_y0", "middle_frame_y16", "middle_sideways", "middle_sideways_frame", "middle_sideways_frame_x0",
				"middle_sideways_frame_x16"))
			for (String name : List.of(shape, shape + "_mirror"))
				CHAIN_DRIVE_CHAIN.put(name, block("encased_chain_drive/chain/" + name));
	}

	/**
	 * Prepends block/, so "experience_reactor/core_off" becomes
	 * workling:block/experience_reactor/core_off.
	 */
	private static PartialModel block(String path) {
		return PartialModel.of(Workling.asResource("block/" + path));
	}
}
