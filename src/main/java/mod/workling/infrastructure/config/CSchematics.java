package mod.workling.infrastructure.config;

/**
 * The server's options for schematics and the builder golem.
 */
public class CSchematics {

    /** Blocks placed per gunpowder. */
    public final ConfigValue<Integer> builderBlocksPerGunpowder = new ConfigValue<>("builderBlocksPerGunpowder", 100);
    /** Seconds without progress before a site hands all its work out again. */
    public final ConfigValue<Integer> builderWatchdogSeconds = new ConfigValue<>("builderWatchdogSeconds", 120);
    /** Whether a site logs what it is doing. */
    public final ConfigValue<Boolean> builderDiagnosticLog = new ConfigValue<>("builderDiagnosticLog", false);
    /** Seconds between two lines of that log. */
    public final ConfigValue<Integer> builderDiagnosticLogSeconds = new ConfigValue<>("builderDiagnosticLogSeconds", 30);
}
