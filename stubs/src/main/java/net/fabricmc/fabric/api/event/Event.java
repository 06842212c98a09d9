package net.fabricmc.fabric.api.event;

/**
 * Stand-in for Fabric API's Event: listeners are registered with {@link #register}; the game
 * calls {@link #invoker()}, which calls each listener in registration order.
 */
public abstract class Event<T> {
    /** The object that calls every listener; kept up to date as listeners register. */
    protected volatile T invoker;

    public final T invoker() { return invoker; }

    public abstract void register(T listener);
}
