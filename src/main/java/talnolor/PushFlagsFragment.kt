/*
 * Screen for choosing push monitoring flags as checkboxes. The label array, flag array and
 * initially active flags come from the arguments. selectedFlags starts as the active flags and
 * grows or shrinks as boxes are toggled. The accept button is enabled only while the selection is
 * non-empty. accept() publishes the selection as a fragment result and then navigates back.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import de.talnolor.android.R

class PushFlagsFragment : TalnolorView() {

    companion object {
        /**
         * Fallback resource id when the arguments lack an array id; 0 is never a valid Android
         * resource id.
         */
        const val DEFAULT_FLAGS = 0
    }

    /**
     * This is a list, so adding a flag already present stores a duplicate, and removeAll then
     * drops every copy.
     */
    private val selectedFlags = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_push_monitorflags)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null bundle and an absent key both resolve to DEFAULT_FLAGS.
        val labelsArrayResId: Int = arguments?.getInt("PushTypeChoiceScreen.labelArrayRes", DEFAULT_FLAGS)
                ?: DEFAULT_FLAGS

        val flagsArrayResId: Int = arguments?.getInt("PushTypeChoiceScreen.flagsArrayRes", DEFAULT_FLAGS)
                ?: DEFAULT_FLAGS

        // A missing list reads as empty, which leaves the accept button disabled at first.
        val activeFlags: List<String> = arguments?.getStringArrayList("PushTypeChoiceScreen.activeFlags")
                ?: emptyList()

        selectedFlags.addAll(activeFlags)

        val view = inflater.inflate(R.layout.haf_screen_checkboxes, container, false)

        val acceptButton = view.findViewById<Button?>(R.id.accept_button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)
            setOnClickListener(IndexedClickListener(2, this@PushFlagsFragment))
            // Enabled at the start only if some flag was already active; the checkbox callback
            // updates it afterwards.
            isEnabled = activeFlags.isNotEmpty()
        }

        // Set header text description
        view.findViewById<TextView?>(R.id.checkboxes_header_text)?.apply {
            text = resources.getString(R.string.haf_push_monitorflags_description)
        }

        val context: Context = requireContext()

        // The callback receives a flag collection and its new checked state, and the selection is
        // updated to match.
        PushFlagsUi.populateFlagCheckboxes(
                context,
                view.findViewById(R.id.checkboxes_container),
                labelsArrayResId,
                flagsArrayResId,
                activeFlags,
        ) { flags, checked ->
            if (checked) {
                selectedFlags.addAll(flags)
            } else {
                selectedFlags.removeAll(flags)
            }
            // Re-evaluated on every toggle, so unchecking the last selected flag disables the
            // button.
            acceptButton?.isEnabled = selectedFlags.isNotEmpty()
        }

        return view
    }

    /** Hands the chosen flags to the edit screen and returns to it. */
    fun accept() {
        // The result reuses the activeFlags key that the incoming arguments are read from.
        setFragmentResult("PushTypeChoiceScreen.requestKey", bundleOf("PushTypeChoiceScreen.activeFlags" to selectedFlags))
        // The result is set even when no navigation is available to go back.
        getViewNavigation()?.goBack()
    }
}
