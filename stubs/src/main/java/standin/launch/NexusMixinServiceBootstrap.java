package standin.launch;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Stand-in for Fabric Loader's mixin service bootstrap: names the host's mixin service. */
public final class NexusMixinServiceBootstrap implements IMixinServiceBootstrap {

    @Override
    public String getName() {
        // Fabric Loader's bootstrap reports "Knot" here; this stub reports its own host name.
        return "NexusHost";
    }

    @Override
    public String getServiceClassName() {
        return NexusMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
        // nothing to prepare: the game class loader is made by the Launcher
    }
}
