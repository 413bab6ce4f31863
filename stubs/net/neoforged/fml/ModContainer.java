// Stand-in for FML's net.neoforged.fml.ModContainer: a loaded mod, handed to its constructor; workling calls
// nothing on it.
package net.neoforged.fml;

public class ModContainer {
}
