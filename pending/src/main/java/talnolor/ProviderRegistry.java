package talnolor;

/**
 * Looks up ProviderInfo by a Class key, with hasProvider telling whether any exists for it.
 */
public interface ProviderRegistry {
    ProviderInfo getProvider(Class<?> sessionData);

    boolean hasProvider(Class<?> sessionData);
}
