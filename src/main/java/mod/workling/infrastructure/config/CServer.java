/*
 * The server's options, grouped under schematics.
 */
package mod.workling.infrastructure.config;

/**
 * The server's options, in groups.
 */
public class CServer {

    public final CSchematics schematics = new CSchematics();
}
