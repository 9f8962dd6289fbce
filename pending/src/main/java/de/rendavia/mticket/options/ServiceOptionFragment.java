/*
 * Lists the service options, read from the "service_options" file because no configured path is
 * given. The screen is titled with the services headline and needs no login. It removes the
 * services entry from the options menu, since this fragment is already that screen.
 */
package de.rendavia.mticket.options;

import android.view.Menu;
import android.view.MenuInflater;

import app.shop.core.config.ConfigLoader;

import de.tickeos.mobile.android.R;

public class ServiceOptionFragment extends BaseOptionFragment {

	public static final String TAG = ServiceOptionFragment.class.getSimpleName();

	public static final String FALLBACK_FILE_NAME = "service_options";

	@Override
	public OptionStructure getOptionStructure() {
		ConfigLoader.load();

		// With a null path, readOptionFile gets only the fallback name to read.
		String filePath = null;

		// otherwise default to the default file
		return super.readOptionFile(filePath, FALLBACK_FILE_NAME);
	}

	@Override
	public void setupNavigation() {
		super.setupNavigation();

		getNavigationController().setTitle(
				mActivity.getResources().getString(R.string.headline_services));
	}


	@Override
	public boolean isAuthenticationRequired() {
		return false;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Does not call super, so only the menu items already present are affected.
		menu.removeItem(R.id.tickeos_main_menu_services);
	}


}
