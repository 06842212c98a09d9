package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

/** Stand-in for Fabric Loader's ModMetadata: a mod's id, name and version. */
public interface ModMetadata {
    String getId();

    String getName();

    Version getVersion();
}
