/*
 * Builds a provider registry from two factories tried in order. The generated-message factory
 * comes first. The second is a descriptor-based factory loaded by reflection, or an empty factory
 * that claims nothing if loading fails. The first factory that claims a class supplies its
 * provider.
 */
package talnolor;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class MessageFactoryRegistry {
    /**
     * Shared empty factory. Its hasProvider is always false, so the composite never calls its
     * getProvider.
     */
    public static final EmptyMessageFactory EMPTY_FACTORY = new EmptyMessageFactory();
    public final ProviderRegistry registry;

    /**
     * Ordered composite: the earliest member that claims a class handles it.
     */
    public static final class CompositeMessageFactory implements ProviderRegistry {
        public final ProviderRegistry[] factories;

        public CompositeMessageFactory(ProviderRegistry... factories) {
            this.factories = factories;
        }

        @Override
        public final boolean hasProvider(Class<?> cls) {
            // True if any member claims the class. An empty array gives false.
            for (ProviderRegistry factory : this.factories) {
                if (factory.hasProvider(cls)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final MessageProvider getProvider(Class<?> cls) {
            for (ProviderRegistry providerRegistry : this.factories) {
                // hasProvider is checked first, so getProvider is only called on a factory that
                // claims the class.
                if (providerRegistry.hasProvider(cls)) {
                    return providerRegistry.getProvider(cls);
                }
            }
            // No member claimed the class, so the lookup fails with the class name in the message.
            throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
        }
    }

    public static final class EmptyMessageFactory implements ProviderRegistry {
        @Override
        public final MessageProvider getProvider(Class<?> cls) {
            throw new IllegalStateException("This should never be called.");
        }

        @Override
        public final boolean hasProvider(Class<?> cls) {
            return false;
        }
    }

    public MessageFactoryRegistry() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ProviderRegistry providerRegistry;
        // The order matters: index 0 is consulted before index 1.
        ProviderRegistry[] factories = new ProviderRegistry[2];
        factories[0] = GeneratedMessageFactory.INSTANCE;
        // The descriptor-based factory is optional and only present in full builds.
        try {
            // Loads the class by name and invokes its static no-argument getInstance. Any
            // exception, including a missing class, is caught and replaced by the empty factory.
            providerRegistry = (ProviderRegistry) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            providerRegistry = EMPTY_FACTORY;
        }
        factories[1] = providerRegistry;
        CompositeMessageFactory compositeMessageFactory = new CompositeMessageFactory(factories);
        Charset charset = ProtoCharsets.CHARSET;
        this.registry = compositeMessageFactory;
    }
}
