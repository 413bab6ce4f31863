/*
 * Each entry turns a name into a mod identifier. awardTo looks that advancement up on the player's
 * server each time and grants its single criterion.
 */
package mod.workling.foundation.advancement;

import mod.workling.Workling;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * The advancements the mod awards itself, each from {@code data/workling/advancement/<name>.json}, whose one
 * criterion {@value Entry#CRITERION} is met only through {@link Entry#awardTo}.
 */
public class AllAdvancements {

    public static final Entry STOCK_TICKER = new Entry("stock_ticker");

    public static class Entry {

        static final String CRITERION = "awarded";

        private final Identifier id;

        public Entry(String name) {
            id = Workling.asResource(name);
        }

        /** Awards the advancement to the player, if the server has it. */
        public void awardTo(ServerPlayer player) {
            // The lookup runs on each call. An id the server lacks awards nothing and raises no
            // error.
            AdvancementHolder advancement = player.level().getServer().getAdvancements().get(id);
            if (advancement != null)
                player.getAdvancements().award(advancement, CRITERION);
        }
    }
}
