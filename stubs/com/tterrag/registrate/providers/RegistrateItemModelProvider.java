// Stand-in for Registrate's com.tterrag.registrate.providers.RegistrateItemModelProvider: keeps each item model's
// parent; no model file is written here.
package com.tterrag.registrate.providers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class RegistrateItemModelProvider {
    public final Map<String, Identifier> parents = new HashMap<>();

    public void withExistingParent(String name, Identifier parent) {
        parents.put(name, parent);
    }
}
