package net.fabricmc.api;

/** Stand-in for Fabric Loader's ClientModInitializer: a mod's "client" entrypoint. */
@FunctionalInterface
public interface ClientModInitializer {
    /** Runs once while the client starts. */
    void onInitializeClient();
}
