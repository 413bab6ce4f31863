// Stand-in for NeoForge's net.neoforged.neoforge.client.settings.IKeyConflictContext: where a key binding is in use, so
// that keys of different contexts may share a key; only the type that workling names.
package net.neoforged.neoforge.client.settings;

/**
 * Empty in this stub, where NeoForge's interface declares isActive and conflicts.
 */
public interface IKeyConflictContext {
}
