package org.midatec.nexus.ui;

import net.minecraft.class_320;

/** Mixin-injected session swap bridge. */
public interface AccountSessionBridge {
    /**
     * Must replace the session User on the Minecraft instance it is called on; switchAccount
     * reports success without checking.
     */
    void nexus$setSession(class_320 user);
}
