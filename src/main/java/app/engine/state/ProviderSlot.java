package app.engine.state;

import app.net.Protocol;

/**
 * Holds a {@link Provider} that resolves protocols by id.
 */
public class ProviderSlot {

    /** Resolves a protocol by id. */
    public interface Provider {
        Protocol getCommand(int code);
    }

    public static ProviderSlot instance;

    /**
     * Public, so it can be replaced without setProvider; null means no provider is registered.
     */
    public Provider provider;

    public static ProviderSlot getInstance() {
        if (instance == null) {
            instance = new ProviderSlot();
        }
        return instance;
    }

    /** Registers the provider. */
    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /** Returns a protocol command from the configured provider when available. */
    public Protocol getCommand(int code) {
        // Without a provider this returns null instead of failing.
        if (provider != null) {
            return provider.getCommand(code);
        }
        return null;
    }
}
