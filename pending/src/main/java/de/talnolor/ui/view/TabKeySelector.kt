/*
 * Function object returning a tab item's key, usable as a selector lambda.
 */
package de.talnolor.ui.view

import talnolor.TabItem

object TabKeySelector : (TabItem) -> Any? {
    override fun invoke(tab: TabItem) = tab.key
}
