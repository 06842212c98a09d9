package standin.launch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

/** Stand-in for Fabric Loader's Mixin log adapter: sends Mixin's log lines to slf4j. */
final class MixinLogger extends LoggerAdapterAbstract {

    private final Logger log;

    MixinLogger(String name) {
        super(name);
        this.log = LoggerFactory.getLogger(name);
    }

    @Override
    public String getType() {
        return "slf4j";
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t, t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        FormattedMessage msg = new FormattedMessage(message, params);
        if (msg.hasThrowable()) {
            log(level, msg.getMessage(), msg.getThrowable());
            return;
        }
        switch (level) {
            case FATAL, ERROR -> log.error(msg.getMessage());
            case WARN -> log.warn(msg.getMessage());
            case INFO -> log.info(msg.getMessage());
            case DEBUG -> log.debug(msg.getMessage());
            default -> log.trace(msg.getMessage());
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        switch (level) {
            case FATAL, ERROR -> log.error(message, t);
            case WARN -> log.warn(message, t);
            case INFO -> log.info(message, t);
            case DEBUG -> log.debug(message, t);
            default -> log.trace(message, t);
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log.warn("Throwing " + t, t);
        return t;
    }
}
