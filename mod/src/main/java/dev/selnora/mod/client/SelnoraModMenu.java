/*
 * Gives ModMenu a factory that builds the config screen with the calling screen as parent.
 */
package dev.selnora.mod.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu entrypoint: exposes the config screen.
 */
public final class SelnoraModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SelnoraConfigScreen::new;
    }
}
