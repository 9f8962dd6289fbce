/*
 * Holds one TypeAdapterRegistry, fixed at construction.
 */
package talnolor;

public final class ProviderHolder {
    public final TypeAdapterRegistry provider;

    public ProviderHolder(TypeAdapterRegistry provider) {
        this.provider = provider;
    }
}
