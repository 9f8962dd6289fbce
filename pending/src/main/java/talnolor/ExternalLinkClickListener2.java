/*
 * Click listener that asks the ConnectionDetailsScreen it was built for to open the stored
 * ExternalLink as an external tariff.
 */
package talnolor;

import android.view.View;

import de.talnolor.tariff.ExternalLink;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ExternalLinkClickListener2 implements View.OnClickListener {
 public final ConnectionDetailsScreen screen;
 public final ExternalLink link;

 public ExternalLinkClickListener2(ConnectionDetailsScreen connectionDetailsScreen, ExternalLink externalLink) {
  this.screen = connectionDetailsScreen;
  this.link = externalLink;
 }

 @Override
 public final void onClick(View v) {
  ExternalLink externalLink = this.link;
  int i = ConnectionDetailsScreen.zeroValue;
  // Screen and link are fixed at construction, so every click opens the same link.
  screen.openExternalTariff(externalLink);
 }
}
