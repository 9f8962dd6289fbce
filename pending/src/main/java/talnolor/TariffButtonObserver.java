/*
 * Observes tariff info, and when it carries an external link, shows the link text on the button
 * and makes clicks open that link through the fragment.
 */
package talnolor;

import android.widget.Button;

import de.talnolor.app.MainConfig;
import de.talnolor.tariff.ExternalLink;
import de.talnolor.tariff.TariffInfo;

public final class TariffButtonObserver implements ValueObserver {
 public final LocationInfoFragment owner;
 public final Button button;

 public TariffButtonObserver(LocationInfoFragment locationInfoFragment, Button button2) {
  this.owner = locationInfoFragment;
  this.button = button2;
 }

 @Override
 public final void onChanged(Object value) {
  TariffInfo viewModelState = (TariffInfo) value;
  MainConfig.TariffListMode tariffListMode = LocationInfoFragment.tariffListMode;
  // A null value or a missing link leaves the button untouched, so any earlier text and listener
  // remain.
  if (viewModelState != null) {
   ExternalLink link = viewModelState.externalLink;
   if (link != null) {
    this.button.setText(link.getText());
    this.button.setOnClickListener(new TariffLinkClickListener(this.owner, link));
   }
  }
 }
}
