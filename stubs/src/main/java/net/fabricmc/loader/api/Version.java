package net.fabricmc.loader.api;

/** Stand-in for Fabric Loader's Version: a mod's version as written in fabric.mod.json. */
public interface Version extends Comparable<Version> {
    String getFriendlyString();

    @Override
    default int compareTo(Version o) {
        // This is plain string order, so "1.10" sorts before "1.9", unlike Fabric for semantic
        // versions.
        return getFriendlyString().compareTo(o.getFriendlyString());
    }
}
