/*
 * Handles new intents for a ticket web fragment. A redirect URI marks the result handled and sends
 * all its query parameters; any other URI sends its code parameter, if present, as an inter-app
 * auth code.
 */
package talnolor;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class RedirectIntentHandler implements NewIntentListener {
  public final TicketWebFragment owner;

  public RedirectIntentHandler(TicketWebFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public final void onNewIntent(Intent intent) {
    // Intents without data are ignored.
    if (intent.getData() != null) {
      Uri uri = intent.getData();
      if ("redirect".equals(uri.getHost())) {
        owner.setResultHandled(true);
        HashMap<String, Object> results = new HashMap<>();
        // getQueryParameter returns the first value for a name, so a repeated parameter keeps only
        // that value.
        for (String key : uri.getQueryParameterNames()) {
          results.put(key, uri.getQueryParameter(key));
        }
        owner.sendRedirectResult(results, false);
      } else {
        String code = uri.getQueryParameter("code");
        if (code != null) {
          owner.sendAuthCode("inter_app", null,
              "code", code);
        }
      }
    }
  }
}
