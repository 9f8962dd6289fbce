/*
 * Checks a cart product list item: its headline and price come from attributes, its badge is
 * hidden, and its avatar stack shows passenger initials. The stack holds at most four avatars, and
 * the last one counts the passengers left over. Setting the passengers again replaces the avatars
 * rather than adding to them.
 */
package eos.uptrade.ui_components

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosUiListItemCartProductTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun cartProductShowsItsTextsAndCountsThePassengersBeyondFourOnTheLastAvatar() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.eosUiListItemCartProductHeadline, "Day ticket")
            .addAttribute(R.attr.eosUiListItemCartProductPrice, "7,90 €")
            .build()
        val item = EosUiListItemCartProduct(context, attrs)
        assertEquals("Day ticket", item.findViewById<TextView>(R.id.eos_ui_list_item_cart_product_headline).text.toString())
        assertEquals("7,90 €", item.findViewById<TextView>(R.id.eos_ui_list_item_cart_product_price).text.toString())
        // Without a badge attribute, the badge is GONE.
        assertEquals(View.GONE, item.findViewById<View>(R.id.eos_ui_list_item_cart_product_badge).visibility)

        // Six passengers are set, more than the stack shows.
        item.passengers = listOf("Anna", "Ben", "Cem", "Dana", "Eva", "Finn").map { AvatarData.Initials(it) }

        val avatars = item.findViewById<EosUiAvatarStack>(R.id.eos_ui_cart_product_avatar_stack).avatarStackViews
        // Only four avatar views are made for six passengers.
        assertEquals(4, avatars.size)
        // The initials are the first two letters in upper case: "Anna" gives "AN".
        assertEquals("AN", avatars[0].initialsText.toString())
        // The fourth avatar counts the passengers not shown: 6 − 4 = 2.
        assertEquals("+2", avatars[3].accessoryViewText.toString())

        // passengers set again: the stack shows just the new ones
        item.passengers = listOf("Gil", "Hal").map { AvatarData.Initials(it) }
        // The stack is looked up again, and its views are read from this new lookup.
        val stack = item.findViewById<EosUiAvatarStack>(R.id.eos_ui_cart_product_avatar_stack)
        assertEquals(2, stack.avatarStackViews.size)
        // The child count matching the list size shows that the old avatar views were removed, not
        // just hidden.
        assertEquals(2, stack.childCount)
        assertEquals("GI", stack.avatarStackViews[0].initialsText.toString())
    }
}
