/*
 * Client entrypoint; it only registers the flow cache's event and network handlers.
 */
package dev.selnora.mod.client;

import net.fabricmc.api.ClientModInitializer;

public final class SelnoraClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientFlowCache.init();
    }
}
