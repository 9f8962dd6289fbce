/*
 * Registers the product-list view-model factory in the map of saved-state view-model factories,
 * keyed by the view-model class, so a shared lookup can build it.
 */
package de.rendavia.mticket.buyticket.productlist;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import de.rendavia.mticket.di.core.ViewModelKey;
import de.rendavia.mticket.viewmodels.SavedStateViewModelFactory;

@Module
public interface ProductListViewModelModule {

	@Binds
	@IntoMap
	@ViewModelKey(clazz = ProductListViewModel.class)
	SavedStateViewModelFactory<?> provideProductListViewModel(ProductListViewModel.Factory aFactory);
}
