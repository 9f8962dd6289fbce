/*
 * Screen that builds a shortcut for a station-board or trip request. onAttach parses the request
 * from the arguments into a ShortcutIntentBuilder. onCreateView binds the views and fills in a
 * default name from that request. onResume enables the add button only while the name is
 * non-empty. onCreateView reads the state set in onAttach, so the attach step has to come first.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

public class ShortcutEditorScreen extends TalnolorView {

    public Button addButton;
    public CheckBox autoRequestCheckBox;
    public CheckBox currentTimeCheckBox;
    public EditText nameInput;
    public ShortcutIntentBuilder editorState;
    public View rootView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // With no arguments, or with a request of neither type, editorState stays null, yet
        // onCreateView reads it unconditionally, so callers must pass a trip or station-board
        // request.
        Bundle extras = getArguments();
        if (extras != null) {
            RequestParams req = RequestParams.parse(extras.getString("de.talnolor.ui.screen.ShortcutEditorScreen.EXTRA_REQ_PARAMS"));
            if (req instanceof TripRequest) {
                editorState = new ShortcutIntentBuilder((TripRequest) req);
            } else if (req instanceof StboardProfile) {
                editorState = new ShortcutIntentBuilder((StboardProfile) req);
            }
        }

        setHasOwnTitle(true);
        setTitle(context.getString(R.string.haf_shortcut_editor_screen_title));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haf_screen_shortcut_editor, container, false);

        autoRequestCheckBox = rootView.findViewById(R.id.check_auto_request);
        currentTimeCheckBox = rootView.findViewById(R.id.check_current_time);
        addButton = rootView.findViewById(R.id.btn_shortcut_add);
        nameInput = rootView.findViewById(R.id.input_shortcut_name);

        // Default name built from the locations of the request
        ShortcutIntentBuilder state = editorState;
        Context context = requireContext();
        // sourceType 1 uses the station-board request, 2 the trip request, and any other value
        // leaves the name empty.
        int type = state.sourceType;
        String shortcutName;
        if (type != 1) {
            if (type != 2) {
                shortcutName = "";
            } else {
                TripRequest tripRequest = state.requestData;
                // Example: a trip from A to B gives "A", the arrow string and "B", joined by
                // spaces.
                shortcutName = tripRequest.startLocation.getName() + " " + context.getString(R.string.haf_arrow_right) + " " + tripRequest.targetLocation.getName();
            }
        } else {
            StboardProfile stationRequest = state.journeyRequest;
            // departFlag chooses between the depart and arrival labels, so a station S gives "S -
            // " followed by that label.
            String direction = context.getString(stationRequest.departFlag ? R.string.haf_shortcut_editor_screen_depart
                    : R.string.haf_shortcut_editor_screen_arrival);
            shortcutName = stationRequest.getLocation().getName() + " - " + direction;
        }
        nameInput.setText(shortcutName);
        // The watcher is added after setText, so filling in the default name does not notify it.
        nameInput.addTextChangedListener(new ShortcutNameWatcher(this));

        addButton.setOnClickListener(new ScreenClickListener(this, 1));

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Hides the soft keyboard from the name field once the screen stops being in the
        // foreground.
        AppUtils.hideKeyboard(requireContext(), rootView);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Recomputes on every resume so the button matches the current name; an empty name keeps
        // it disabled.
        addButton.setEnabled(nameInput.getText().length() != 0);
    }

}
