/*
 * Shows the library versions screen by inflating its layout and filling its list through a
 * VersionsAdapter.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class LibraryVersionsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.haf_tab_library_versions, container, false)

        val list = view.findViewById<RecyclerView>(R.id.list_versions)

        // The adapter is set only when the list view exists in the inflated layout.
        list?.adapter = VersionsAdapter(requireContext())

        return view
    }
}
