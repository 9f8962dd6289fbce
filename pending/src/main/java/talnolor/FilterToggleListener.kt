/*
 * Wraps each toggled filter option and its new state in a FilterToggle, then applies it to the
 * host's view model inside viewModelScope.
 */
package talnolor

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FilterToggleListener(val host: FilterScreen) : OnFilterToggleListener {

    override fun onFilterToggled(option: FilterOption, enabled: Boolean) {
        val viewModel = host.viewModel
        val toggle = FilterToggle(option, enabled)
        viewModel.viewModelScope.launch {
            viewModel.applyFilterToggle(toggle)
        }
    }
}
