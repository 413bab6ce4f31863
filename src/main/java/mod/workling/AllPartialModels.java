package mod.workling;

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

	private static PartialModel block(String path) {
		return PartialModel.of(Workling.asResource("block/" + path));
	}
}
