/*
 * Lets the user reorder, activate and deactivate home screen modules in a RecyclerView driven by
 * an ItemTouchHelper, then decides on leaving whether to prompt, save or do nothing. onAttach
 * creates the view model and the done action, onCreate registers a back handler, and onCreateView
 * wires the adapter, touch helper and LiveData observers. handleBackPressed rebuilds the module
 * and state lists from the adapter and compares them with the view model. It then either shows a
 * save-or-discard dialog or saves and sends tracking events.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tracking.Webbug

open class HomeScreenEditorFragment : TalnolorView() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: HomeModuleAdapter
    lateinit var viewModel: HomeScreenEditorViewModel

    // The original order of the module list before user made changes
    var originalModuleList: List<HomeModule>? = null
    /**
     * While true, handleBackPressed neither prompts nor saves; onResume resets it to false.
     */
    var savePromptShown = false

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // Created here because onCreateView later observes viewModel.modules and viewModel.mode;
        // the provider scopes it to this fragment.
        viewModel = ViewModelProvider(this)[HomeScreenEditorViewModel::class.java]
        setTitle(context.getString(R.string.haf_title_home_screen_editor))
        isTopLevelScreen = false
        addSimpleMenuAction(
            R.string.haf_action_done,
            0,
            SaveMenuAction(0, this@HomeScreenEditorFragment)
        )
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressed(BackHandler(this))
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated root is cast directly, so the layout's root must be a RecyclerView or this
        // throws ClassCastException.
        recyclerView =
            inflater.inflate(R.layout.haf_screen_home_editor, container, false) as RecyclerView

        val context = requireContext()
        val itemTouchCallback = HomeModuleTouchCallback(context)
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)

        adapter = HomeModuleAdapter(context, itemTouchHelper, recyclerView)

        viewModel.modules.observe(viewLifecycleOwner, ModulesObserver(this))
        viewModel.mode.observe(viewLifecycleOwner, ModeObserver(this, 0))
        // The adapter needs the helper, and the helper wraps the callback, so the callback
        // receives the adapter only after both exist.
        itemTouchCallback.adapter = adapter

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.adapter = adapter

        itemTouchHelper.attachToRecyclerView(recyclerView)

        return recyclerView
    }

    final override fun onResume() {
        super.onResume()
        savePromptShown = false
        Webbug.trackScreen(requireActivity(), "homescreen-editor")
    }

    fun handleBackPressed(saveChanges: Boolean): Boolean {
        // Active modules come first, and the state list follows the same order, so index i
        // describes one module in both lists. For example, 3 active and 2 inactive give VISIBLE
        // three times, then INVISIBLE twice.
        val newHomeModuleList = listOf(adapter.activeModules, adapter.inactiveModules).flatten()
        // One state per module: active modules are visible, inactive ones invisible
        val newHomeModuleStateList = arrayListOf<HomeModule.ModuleState>().apply {
            for (i in 0 until adapter.activeModules.size) {
                add(HomeModule.ModuleState.VISIBLE)
            }
            for (i in 0 until adapter.inactiveModules.size) {
                add(HomeModule.ModuleState.INVISIBLE)
            }
        }

        // Without saveChanges, a save-or-discard dialog is shown. With it, changes are saved
        // and tracked.
        if (!savePromptShown && viewModel.hasChanges(newHomeModuleList, newHomeModuleStateList)) {
            if (!saveChanges) {
                NoticeDialog(requireContext(), R.string.haf_warning, R.string.haf_question_save_or_discard).show(
                    DiscardDialogListener(this)
                )
                // True only when the dialog was shown; every other path returns false.
                return true
            } else {
                if (viewModel.hasChanges(newHomeModuleList, newHomeModuleStateList)) {
                    viewModel.repository.save(newHomeModuleList, newHomeModuleStateList)
                }
                val activeList = adapter.activeModules
                val originalList = originalModuleList
                if (activeList != null && originalList != null) {
                    // Same size with every active module present in the original means only the
                    // order can differ: original [A, B, C] and active [B, A, C] fire the reordered
                    // event.
                    val sameListContent =
                        activeList.size == originalList.size && activeList.all { it in originalList }
                    val listOrderChanged = sameListContent && activeList != originalList
                    if (listOrderChanged) {
                        Webbug.trackEvent("homescreen-modules-reordered")
                    } else if (adapter.activeModules.size != originalList.size) {
                        val active = StringBuilder()
                        val inactive = StringBuilder()
                        adapter.activeModules.forEach {
                            active.append(if (active.isEmpty()) "" else " | ").append(it.id)
                        }
                        adapter.inactiveModules.forEach {
                            inactive.append(if (inactive.isEmpty()) "" else " | ").append(it.id)
                        }

                        Webbug.trackEvent(
                            "homescreen-modules-activated",
                            Webbug.Parameter("active", active.toString())
                        )
                        Webbug.trackEvent(
                            "homescreen-modules-deactivated",
                            Webbug.Parameter("inactive", inactive.toString())
                        )
                    }
                }
            }
        }

        return false
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
