// Stand-in for NeoForge's net.neoforged.neoforge.client.settings.KeyConflictContext: the contexts that workling names.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    /**
     * Only IN_GAME here; NeoForge's enum also has UNIVERSAL and GUI.
     */
    IN_GAME
}
