// Stand-in for Registrate's com.tterrag.registrate.providers.ProviderType: the data an entry generates. Only what
// workling calls.
package com.tterrag.registrate.providers;

public record ProviderType<T>(String name) {
    /**
     * Only LANG exists here, unlike Registrate's many provider types.
     */
    public static final ProviderType<RegistrateLangProvider> LANG = new ProviderType<>("lang");
}
