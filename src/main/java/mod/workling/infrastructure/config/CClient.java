/*
 * The client-side options, each a named value with its default.
 */
package mod.workling.infrastructure.config;

/**
 * The client's options.
 */
public class CClient {

    /**
     * Both options are on by default.
     */
    public final ConfigValue<Boolean> showDeliveryGolemMapOverlay = new ConfigValue<>("showDeliveryGolemMapOverlay", true);
    public final ConfigValue<Boolean> showJumpspeederMirrors = new ConfigValue<>("showJumpspeederMirrors", true);
}
