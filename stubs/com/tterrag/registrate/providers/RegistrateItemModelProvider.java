// Stand-in for Registrate's com.tterrag.registrate.providers.RegistrateItemModelProvider: item models are not generated
// here, so the calls are accepted and write nothing. Only what workling calls.
package com.tterrag.registrate.providers;

import net.minecraft.resources.Identifier;

public class RegistrateItemModelProvider {

    public void withExistingParent(String name, Identifier parent) {
    }
}
