// Stand-in for Fabric's ModInitializer: the common entrypoint.
package net.fabricmc.api;

public interface ModInitializer {

    void onInitialize();
}
