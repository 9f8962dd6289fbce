package de.rendavia.mticket.viewmodels;

import android.os.Bundle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Implements MobileShopViewModelSavedStateHandleFactory.Factory by forwarding each create call,
 * with its owner and default args, to the delegate's get. The static create wraps one instance for
 * injection.
 */
public final class MobileShopViewModelSavedStateHandleFactory_Factory_Impl implements MobileShopViewModelSavedStateHandleFactory.Factory {
    private final MobileShopViewModelSavedStateHandleFactory_Factory delegateFactory;

    public MobileShopViewModelSavedStateHandleFactory_Factory_Impl(MobileShopViewModelSavedStateHandleFactory_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public MobileShopViewModelSavedStateHandleFactory create(SavedStateRegistryOwner owner, Bundle defaultArgs) {
        // The delegate supplies the two provider maps; this method adds nothing beyond forwarding.
        return delegateFactory.get(owner, defaultArgs);
    }

    public static Provider<MobileShopViewModelSavedStateHandleFactory.Factory> create(MobileShopViewModelSavedStateHandleFactory_Factory delegateFactory) {
        // InstanceFactory wraps the single instance built here, so every lookup through the
        // returned provider gets that same Impl.
        return InstanceFactory.create(new MobileShopViewModelSavedStateHandleFactory_Factory_Impl(delegateFactory));
    }
}
