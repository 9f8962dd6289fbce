/*
 * Builds the options screen: each row is a vertical LinearLayout holding one option group, and its
 * children are rebuilt on every bind. The adapter hands the group at a position to an
 * OptionGroupViewHolder, which clears the row and checks the group's visibility for the session's
 * auth type. It then adds a headline if one applies, followed by one widget per visible item,
 * chosen by the item's type string. Clicks go to the item's onAction with the fragment given at
 * construction, and toggle widgets then read their checked state back from the item.
 */
package de.rendavia.mticket.options

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.options.items.BaseOptionItem
import de.rendavia.mticket.session.MobileShopSession
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiDivider
import eos.uptrade.ui_components.EosUiListItem
import eos.uptrade.ui_components.EosUiUserCard

/**
 * One view type only: every position gets an OptionGroupViewHolder, which onBindViewHolder relies
 * on when it casts the holder.
 */
class OptionGroupAdapter(private val fragment: InfoOptionFragment) : ListAdapter<OptionGroup, RecyclerView.ViewHolder>(OptionGroupDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionGroupViewHolder.from(parent, fragment)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val optionGroupItem = getItem(position)
        (holder as OptionGroupViewHolder).bind(optionGroupItem)
    }

    class OptionGroupDiffCallback : DiffUtil.ItemCallback<OptionGroup>() {

        override fun areItemsTheSame(oldItem: OptionGroup, newItem: OptionGroup): Boolean {
            // Identity, not equality: a new OptionGroup instance counts as a different item even
            // if it equals the old one, so the row is removed and inserted rather than updated.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: OptionGroup, newItem: OptionGroup): Boolean {
            return oldItem == newItem
        }
    }

    class OptionGroupViewHolder(private var view: LinearLayout, private var fragment: InfoOptionFragment) : RecyclerView.ViewHolder(view) {

        /**
         * The session is looked up once per holder and reused for every visibility check made in
         * later binds.
         */
        val mobileShopSession: MobileShopSession = MainComponentLocator.getMainComponent(view.context).session

        private fun inflateHeadline(optionGroupItem: OptionGroup) {
            // A null or blank name means no headline at all; the names below are skipped on
            // purpose even when present.
            if (!optionGroupItem.name().isNullOrBlank()) {
                // These groups are shown without a headline
                when (optionGroupItem.name()) {
                    "eos_ms_tickeos_option_group_title_subscription",
                    "eos_ms_tickeos_option_group_title_management",
                    "eos_ms_tickeos_option_group_title_account",
                    "eos_ms_tickeos_option_group_title_backend",
                    "eos_ms_tickeos_option_group_title_message" -> return
                }
                addHeadline(optionGroupItem)
            }
        }

        private fun inflateOptionItems(optionGroupItem: OptionGroup) {
            // Items stay in list order, and each one adds its widgets to the end of the row.
            for (optionItem in optionGroupItem.items) {
                if (optionItem.isVisible(mobileShopSession.authType)) {
                    // A type not listed here falls through without an else branch, so the item
                    // adds nothing to the row.
                    when (optionItem.type) {
                        "external",
                        "season_ticket",
                        "change_credentials",
                        "payment",
                        "xixo_billing",
                        "email",
                        "xixo_settings",
                        "browser",
                        "subscription",
                        "webview",
                        "tconnect_permissions",
                        "playstore",
                        "customer_data" -> addListItem(optionItem)
                        "backend" -> addListItemBorder(optionItem)
                        "biometric",
                        "customer_data_prefill",
                        "location" -> addListItemToggle(optionItem)
                        "login" -> addUserCard(optionItem)
                        "delete_account" -> addHyperlinkButton(optionItem)
                        "message" -> {
                            // A message item with no text would otherwise leave an empty TextView
                            // with margins in the row.
                            if (!optionItem.text.isNullOrBlank()) {
                                addText(optionItem)
                            }
                        }
                    }
                }
            }
        }

        private fun addListItemToggle(optionItem: BaseOptionItem) {
            // The active backend's feature flag picks the style attribute, which decides whether
            // the row shows a switch or a selection control.
            val layoutId =
                if (BackendManager.getActiveBackend().hasFeatureDisplaySwitchesInsteadOfCheckboxes()) R.attr.eosUiListItemIconToggleStyle else R.attr.eosUiListItemIconSelectionStyle
            val listItem = EosUiListItem(view.context, null, layoutId)
            listItem.apply {
                headlineText = optionItem.text
                description = optionItem.info
                setListItemIcon(this, optionItem)
                // After onAction the checked state is read back from the item rather than flipped
                // locally, so the widget shows whatever state the action left behind.
                setOnClickListener {
                    optionItem.onAction(fragment)
                    this.isChecked = optionItem.getCheckboxState()
                }
                this.isChecked = optionItem.getCheckboxState()
                layoutParams = setLayoutParams()
            }
            view.addView(listItem)
        }

        private fun addUserCard(optionItem: BaseOptionItem) {
            // Both conditions must hold, so an authenticated session with an unregistered auth
            // type still shows the sign-in variant.
            val isLoggedIn =
                mobileShopSession.isCurrentAuthTypeRegistered() && mobileShopSession.isAuthenticated()
            val userCard = EosUiUserCard(view.context, null, R.attr.eosUiUserCardStyle).apply {
                headlineText = view.context.getString(R.string.eos_ms_login_user)
                if (isLoggedIn) {
                    subtitleText = optionItem.info
                    iconDrawable = ContextCompat.getDrawable(view.context, R.drawable.eos_ui_ic_sign_out)
                } else {
                    subtitleText = view.context.getString(R.string.eos_ms_login_user_description)
                    iconDrawable = ContextCompat.getDrawable(view.context, R.drawable.eos_ui_ic_sign_in)
                }
                layoutParams = setLayoutParams()
            }

            // These margins are set on the whole group container rather than on the card, and they
            // are raw pixels, so their visual size varies with screen density.
            view.layoutParams = (LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
                val horizontalMargin = 42
                val verticalMargin = 20
                setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            }
            userCard.setOnClickListener { optionItem.onAction(fragment) }
            view.addView(userCard)
        }

        private fun addListItemBorder(optionItem: BaseOptionItem) {
            // An info divider is placed directly above the backend item, with 36 px above it and
            // 60 px below it.
            val infoBox = EosUiDivider(view.context,null, R.attr.eosUiDividerIcon).apply {
                setIconDrawable(ContextCompat.getDrawable(view.context, R.drawable.eos_ui_ic_info_fill))
                layoutParams = (LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
                    val marginLeft = 0
                    val marginTop = 36
                    val marginRight = 0
                    val marginBottom = 60
                    setMargins(marginLeft, marginTop, marginRight, marginBottom)
                }
            }
            view.addView(infoBox)

            val listItem = EosUiListItem(view.context, null, R.attr.eosUiListItemIconStyle).apply {
                headlineText = optionItem.text
                headlineStyle = EosUiListItem.HEADLINE_STYLE_NORMAL
                setListItemIcon(this, optionItem)
                // The subtitle shows the active backend's display name, not the item's info text.
                subtitleText = BackendManager.getActiveBackend().displayName
                hasBorder = true
                layoutParams = setLayoutParams()
            }
            // The whole group gets the same 42/20 px container margins used by addUserCard.
            view.layoutParams = (LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
                val horizontalMargin = 42
                val verticalMargin = 20
                setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            }
            listItem.setOnClickListener {
                optionItem.onAction(fragment)
                listItem.isChecked = optionItem.getCheckboxState()
            }

            view.addView(listItem)
        }

        private fun addListItem(optionItem: BaseOptionItem) {
            val listItem = EosUiListItem(view.context, null, R.attr.eosUiListItemIconImageStyle).apply {
                headlineText = optionItem.text
                headlineStyle = EosUiListItem.HEADLINE_STYLE_NORMAL
                subtitleText = optionItem.info
                setListItemIcon(this, optionItem)
                layoutParams = setLayoutParams()
                // Plain list items only forward the click and keep no checked state, unlike the
                // toggle and backend rows.
                setOnClickListener { optionItem.onAction(fragment) }
            }
            view.addView(listItem)
        }

        private fun addHeadline(optionItem: OptionGroup) {
            val context = view.context
            val optionItemHeadline = TextView(context, null, R.attr.eosUiTextHeadlineStyle).apply {
                // The headline text comes from the group's name property, while inflateHeadline
                // tests name().
                text = optionItem.name
                setTextAppearance(R.style.EosUiTextAppearance_Title3)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(42, 80, 42, 0) }
            }
            view.addView(optionItemHeadline)
        }

        private fun setLayoutParams(): ViewGroup.LayoutParams {
            // Plain ViewGroup params carry no margins, so LinearLayout converts them when the
            // child is added, and these list items sit edge to edge in the row.
            return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        private fun addText(optionItem: BaseOptionItem) {
            view.addView(
                TextView(view.context, null, R.attr.eosUiTextBodyStyle).apply {
                    // maxLines is raised to 100 so that long message texts are not cut off after
                    // the style's default line count.
                    maxLines = 100
                    text = optionItem.text
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply { setMargins(42, 20, 42, 20) }
                }
            )
        }

        private fun addHyperlinkButton(optionItem: BaseOptionItem) {
            view.addView(
                EosUiButton(view.context, null, R.attr.eosUiButtonTertiaryStyle).apply {
                    text = optionItem.text
                    setOnClickListener {
                        optionItem.onAction(fragment)
                    }
                }
            )
        }

        private fun setListItemIcon(listItem: EosUiListItem, optionItem: BaseOptionItem) {
            val iconName = optionItem.icon
            // Styles without a left icon view, and items with no icon name, leave the icon exactly
            // as the style defines it.
            if (listItem.leftIconView == null || iconName == null) {
                return
            }
            // A blank icon name falls back to an icon chosen by the item type
            val drawable = if (iconName.isNotBlank()) {
                // A non-blank name is looked up as a drawable resource in the current context and
                // loaded with the current theme.
                val resId = EosViewUtils.getResourceIdByDrawableName(view.context, iconName)
                ResourcesCompat.getDrawable(view.context.resources, resId, view.context.theme)
            } else {
                // For example, an item with icon "" and type "payment" gets the wallet drawable.
                fallbackIconFromItemType(optionItem.type)
            }

            // A null tint is still applied below, which clears any tint the style may have set
            // rather than keeping it.
            val iconTint = if (optionItem.hasIconTint()) {
                ColorStateList.valueOf(EosViewUtils.getThemeColor(view.context, R.attr.eosUiIconTint))
            } else {
                null
            }

            listItem.leftIconView?.setIconDrawable(drawable)
            listItem.leftIconView?.setTintColorStateList(iconTint)
        }

        private fun fallbackIconFromItemType(type: String): Drawable? {
            // Each type maps to a drawable resource id; any unlisted type gets the generic list
            // icon.
            return when (type) {
                "external",
                "webview",
                "browser",
                "playstore" -> R.drawable.eos_ui_ic_external_link
                "subscription" -> R.drawable.eos_ui_ic_subscriptions
                "customer_data",
                "season_ticket" -> R.drawable.eos_ui_ic_idcard
                "customer_data_prefill" -> R.drawable.eos_ui_ic_address_book
                "backend" -> R.drawable.eos_ui_ic_cart
                "payment" -> R.drawable.eos_ui_ic_wallet
                "change_credentials",
                "tconnect_permissions" -> R.drawable.eos_ui_ic_person_lock
                "email" -> R.drawable.eos_ui_ic_email
                "login" -> R.drawable.eos_ui_ic_sign_in
                "location" -> R.drawable.eos_ui_ic_location
                "biometric" -> R.drawable.eos_ui_ic_biometric_finger
                else -> R.drawable.eos_ui_ic_list
            }.let {
                ContextCompat.getDrawable(view.context, it)
            }
        }

        fun bind(optionGroupItem: OptionGroup) {
            // Holders are recycled, so the old group's views must be removed first, or children
            // from earlier binds would pile up in the row.
            view.removeAllViews()
            // A group that is hidden for the current auth type leaves an empty container in place,
            // so the adapter's item count stays unchanged.
            if (optionGroupItem.isVisible(mobileShopSession.authType)) {
                inflateHeadline(optionGroupItem)
                inflateOptionItems(optionGroupItem)
            }
        }

        companion object {
            /**
             * Each row is a fresh full-width, wrap-height vertical LinearLayout that is not
             * attached to the parent; the RecyclerView adds it itself.
             */
            fun from(parent: ViewGroup, fragment: InfoOptionFragment): OptionGroupViewHolder {
                return OptionGroupViewHolder(
                    LinearLayout(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        orientation = LinearLayout.VERTICAL
                    },
                    fragment
                )
            }
        }
    }
}
