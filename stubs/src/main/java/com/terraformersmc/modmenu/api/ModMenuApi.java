// Stand-in for ModMenu's ModMenuApi: the modmenu entrypoint; by default a mod has no config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {

    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
