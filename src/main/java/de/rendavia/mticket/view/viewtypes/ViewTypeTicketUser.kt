package de.rendavia.mticket.view.viewtypes

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditFragment
import de.rendavia.mticket.fragment.ticketuser.TicketUserListFragment
import de.rendavia.mticket.fragment.ticketuser.TicketUserLoadedCallback
import de.rendavia.mticket.helper.SpanUtils
import de.rendavia.mticket.helper.StringUtils
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.ticketuser.TicketUser
import de.rendavia.mticket.model.ticketuser.TicketUserRepository
import de.rendavia.mticket.modelutils.FieldRoleMapper
import de.rendavia.mticket.utils.CoDispatchers
import de.rendavia.mticket.view.LayoutFieldManager
import de.rendavia.mticket.view.UnhandledError
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem
import de.rendavia.mticket.view.fieldtype.FieldTypeDefault
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.AvatarData
import eos.uptrade.ui_components.EosUiListItem

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * ViewType for selecting a TicketUser ("me" or a stored user).
 *
 * The data of a selected stored user is mapped by ticket role to the other default fields
 * of the same block. Fields that receive a value from the user are hidden, fields without
 * a value are shown and cleared.
 */
class ViewTypeTicketUser(manager: LayoutFieldManager?) :
    ViewType(manager),
    IViewTypePersonalizationSwitch,
    TicketUserLoadedCallback {
    /**
     * Filled by the injection in init; the ticketUser flow reads it only once collection starts,
     * which happens after injection.
     */
    @Inject
    lateinit var ticketUserRepository: TicketUserRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    /**
     * The other default fields of the same block; null until updateFields or hasLocalErrors first
     * calls findFields.
     */
    private var mFields: List<LayoutFieldManager>? = null
    /**
     * Assigned in onCreateView, so updateView(user) must not run before the view exists.
     */
    private lateinit var mHolder: EosUiViewHolderListItem
    /**
     * Collects the selected user's name and birthday text; getDisplayText copies it and updateView
     * uses it as the headline.
     */
    private val mUserText = SpannableStringBuilder()

    /**
     * A SupervisorJob keeps one failing child from cancelling the others; onDestroy cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    // -1 stands for "me"
    private val ticketUserId = MutableStateFlow(-1L)
    /**
     * Each id change is mapped to a TicketUser: -1 gives TicketUser.me(), other ids go to the
     * repository. WhileSubscribed runs this only while the onViewCreated collector is active, and
     * replay = 1 keeps the last user readable through replayCache.
     */
    private val ticketUser = ticketUserId
        .map {
            if (it == -1L) TicketUser.me() else ticketUserRepository.get(it)
        }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * Enables the view, then injects ticketUserRepository and coDispatchers from the
     * application-wide component.
     */
    init {
        setViewEnabled(true)
        val applicationContext = context.applicationContext
        MainComponentLocator.getMainComponent(applicationContext).inject(this)
    }

    /**
     * Shown by onTicketUserLoaded when the stored id no longer resolves to a user.
     */
    private fun buildUnknownTicketUserDialog(): AlertDialog.Builder {
        return AlertDialog.Builder(context).apply {
            setMessage(R.string.eos_ms_tickeos_msg_unknownuser)
            setNegativeButton(R.string.eos_ms_tickeos_btn_unknownuser_reset) { _, _ ->
                forceSetTicketUser(-1L)
            }
            // A new user is created from the "me" data. The negative button resets the selection
            // to "me".
            setPositiveButton(R.string.eos_ms_tickeos_btn_unknownuser_create) { _, _ ->
                showTicketUserEditFragment(TicketUser.me())
            }
        }
    }

    /**
     * Picks every sibling field in the block whose field type is FieldTypeDefault and excludes
     * this field itself, so the personalization target list never contains the selector.
     */
    private fun findFields() {
        val fields = layoutFieldManager.block.layoutFieldManagerList
            .filter { field -> field != layoutFieldManager && field.fieldType is FieldTypeDefault }

        mFields = fields
    }

    /**
     * Writes the id as the field value and then pushes it into ticketUserId, which makes the flow
     * load the user and drive updateFields through the collector.
     */
    private fun forceSetTicketUser(id: Long) {
        forceSetValue(id.toString())
        ticketUserId.value = id
    }

    /**
     * Returns the first field whose ticket role maps to roleName, or null. The non-null assertion
     * requires findFields to have run.
     */
    private fun getFieldByPersonalizationRole(roleName: String): LayoutFieldManager? {
        return mFields!!.find { roleName == FieldRoleMapper.roleToName(it.model.ticketRole) }
    }

    /**
     * For example, this gives "field:<productIdentifier>/<requestBlock>/<name>/USER_LIST", so each
     * field and purpose gets its own fragment tag.
     */
    private fun getFragmentTag(tail: String) =
        "field:$productIdentifier/${model.requestBlock}/${model.name}/$tail"

    private fun getValueTicketUserId() = ticketUserId.value

    /**
     * The target fragment and REQUEST_USER_CREATE route the created user's id back into
     * onActivityResult.
     */
    private fun showTicketUserEditFragment(user: TicketUser) {
        TicketUserEditFragment(user).also {
            it.setTargetFragment(fragment, REQUEST_USER_CREATE)
            startFragment(it, getFragmentTag(TAIL_USER_CREATE))
        }
    }

    /**
     * Passes the current id so the list can show the selection; the result returns with
     * REQUEST_USER_LIST.
     */
    private fun showTicketUserListFragment() {
        TicketUserListFragment(getValueTicketUserId()).also {
            it.setTargetFragment(fragment, REQUEST_USER_LIST)
            startFragment(it, getFragmentTag(TAIL_USER_LIST))
        }
    }

    /**
     * Finds the fields lazily on first use.
     */
    private fun updateFields(user: TicketUser) {
        if (mFields == null) {
            findFields()
        }

        // For "me", every sibling field is hidden and cleared, so no stored-user data stays in the
        // request.
        if (user.isMe) {
            mFields!!.forEach { field ->
                field.viewType.setVisibleLocal(false)
                field.viewType.forceSetValue(null)
            }
        } else {
            val userData = user.data

            // The name and birthday fields rebuild mUserText in a fixed order. The first name adds
            // no separator because the text is still empty, the last name is joined with a space
            // and the birthday with a newline. For first name "X", last name "Y" and a birthday,
            // this gives "X Y\n<date>".
            val userText = SpanUtils.clear(mUserText)

            getFieldByPersonalizationRole("first_name")?.also {
                updateField(it, userData, userText, true)
            }

            getFieldByPersonalizationRole("last_name")?.also {
                updateField(it, userData, userText, false)
            }

            getFieldByPersonalizationRole("birthday")?.also {
                updateField(it, userData, userText, true)
            }

            // Every other field gets its value from the user data but adds nothing to the headline
            // text. The three roles above are skipped so they are not updated twice.
            mFields!!.forEach { field ->
                val role = FieldRoleMapper.roleToName(field.model.ticketRole)
                if ("first_name" != role && "last_name" != role && "birthday" != role) {
                    updateField(field, userData, null, false)
                }
            }
        }

        // Refreshes the list item and then tells the field manager that the value changed.
        updateView(user)
        layoutFieldManager.onValueChanged()
    }

    /**
     * @return the "me" text, or the collected name and birthday text of the selected user
     */
    override fun getDisplayText(): CharSequence? {
        // Decides by the id alone, so the stored-user text shows even before the user has loaded.
        return if (ticketUserId.value == -1L) {
            context.getText(R.string.eos_ms_tickeos_ticketuser_me)
        } else {
            SpannedString(mUserText)
        }
    }

    override fun getSummaryKey(): String? = context.getString(R.string.eos_ms_tickeos_title_ticketuser)

    /**
     * Returns the "me" text, or the full name of the loaded TicketUser (if available).
     */
    override fun getSummaryValue(): String? {
        // Reads the last user the flow emitted. This returns null if no user has loaded yet or the
        // repository returned none.
        return if (ticketUserId.value == -1L) {
            context.getString(R.string.eos_ms_tickeos_ticketuser_me)
        } else {
            val ticketUser = ticketUser.replayCache.firstOrNull()
            ticketUser?.fullName?.toString()
        }
    }

    /**
     * Only hidden fields are checked, because those were filled from the user and cannot show
     * their own error. Their errors are reported on this field instead.
     */
    override fun hasLocalErrors(
        isShowError: Boolean,
        unhandledErrors: List<UnhandledError>,
    ): Boolean {
        if (mFields == null) {
            findFields()
        }

        var stringBuilder: StringBuilder? = null
        var hasUnhandledErrors = false

        mFields!!.forEach { field ->
            if (field.viewType.viewHolder.view.visibility == View.GONE && field.viewType.hasLocalErrors(
                    isShowError,
                    unhandledErrors,
                )
            ) {
                if (isShowError) {
                    // The first error starts a new builder without a separator, and later errors
                    // are preceded by a newline.
                    stringBuilder = stringBuilder?.append("\n") ?: StringBuilder()
                    stringBuilder?.append(field.viewType.error)
                }
                hasUnhandledErrors = true
            }
        }

        if (isShowError) {
            if (stringBuilder != null) {
                // 2: error state
                updateView(viewHolder, stringBuilder.toString(), 2)
            } else {
                // 1: ok state
                updateView(viewHolder, "", 1)
            }
        }

        // True if any hidden sibling field has a local error, whether or not errors are shown.
        return hasUnhandledErrors
    }

    override fun isPersonalized(): Boolean {
        // A stored user counts as personalized; "me" does not.
        return ticketUserId.value != -1L
    }

    /**
     * Both requests read the returned user id, defaulting to -1 ("me") when the extra is missing.
     * Cancelled results leave the selection as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        when (requestCode) {
            REQUEST_USER_CREATE ->
                when (resultCode) {
                    Activity.RESULT_OK -> forceSetTicketUser(data.getLongExtra(TicketUserEditFragment.RES_TICKETUSER, -1))
                }

            REQUEST_USER_LIST ->
                when (resultCode) {
                    Activity.RESULT_OK -> forceSetTicketUser(data.getLongExtra(TicketUserListFragment.RES_USER, -1))
                }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Builds an avatar-styled list item and keeps the holder for the later updateView calls.
     */
    override fun onCreateView(inflater: LayoutInflater, field: BaseLayoutField): EosUiViewHolder {
        return EosUiViewHolderListItem(
            EosUiListItem(context, null, R.attr.eosUiListItemAvatarStyle),
        ).also {
            mHolder = it
        }
    }

    /**
     * Cancels the scope, which stops the collector and the shared flow.
     */
    override fun onDestroy() {
        scope.cancel()
    }

    /**
     * A null user means the repository had nothing for the id, so the user may reset to "me" or
     * create a user.
     */
    override fun onTicketUserLoaded(user: TicketUser?) {
        if (user != null) {
            updateFields(user)
        } else {
            buildUnknownTicketUserDialog().show()
        }
    }

    override fun onViewClick(v: EosUiViewHolder) {
        showTicketUserListFragment()
    }

    private var ticketUserJob: Job? = null

    /**
     * Renders "me" at once, so the fields start in a known state before the flow emits. Starting
     * the collector then triggers loading of the current id on the main dispatcher.
     */
    override fun onViewCreated() {
        updateFields(TicketUser.me())

        ticketUserJob = scope.launch(coDispatchers.main) {
            ticketUser
                .collect {
                    onTicketUserLoaded(it)
                }
        }
    }

    /**
     * Sends the raw id, so "me" is sent as -1.
     */
    override fun putJsonValue(json: JsonObject, isCheckRetrofit: Boolean, ignore: Boolean) {
        addJsonElementToRequestBlock(json, JsonPrimitive(ticketUserId.value))
    }

    /**
     * Restores the id of the selected TicketUser.
     */
    override fun restoreInstanceState(savedState: Bundle) {
        super.restoreInstanceState(savedState)
        // If the key is absent, Bundle.getLong returns 0, and that is set as the id.
        ticketUserId.value = savedState.getLong(getStateTag(ViewTypeTicketUser::class.java, TAG_TICKET_USER))
    }

    /**
     * Stores the id of the selected TicketUser.
     */
    override fun saveInstanceState(outState: Bundle) {
        super.saveInstanceState(outState)
        outState.putLong(getStateTag(ViewTypeTicketUser::class.java, TAG_TICKET_USER), ticketUserId.value)
    }

    /**
     * Null, "true" and non-numeric text all fall back to -1 ("me"), and any other number selects
     * that stored user.
     */
    override fun setValue(value: String?) {
        var id = -1L
        try {
            if (value != null && value != "true") {
                id = value.toLong()
            }
        } catch (e: NumberFormatException) {
            // Can't set Value
        }
        forceSetTicketUser(id)
    }

    /**
     * Status 1 (ok) redraws the item from the last loaded user instead of showing text. Every
     * other status goes to the base view.
     */
    override fun updateView(holder: EosUiViewHolder, text: String?, validationStatus: Int) {
        if (validationStatus == 1) {
            ticketUser.replayCache.firstOrNull()?.also {
                updateView(it)
            }
        } else {
            super.updateView(holder, text, validationStatus)
        }
    }

    private fun updateView(user: TicketUser) {
        // "Me" shows a fixed headline and a person icon. When the session's auth type is
        // registered, the icon is replaced by the logged-in user's initials.
        if (user.isMe) {
            mHolder.setHeadlineText(context.resources.getString(R.string.eos_ms_tickeos_ticketuser_me))
            mHolder.setAvatarDrawable(
                ContextCompat.getDrawable(context, R.drawable.eos_ui_ic_person),
                true,
            )
            val component = MainComponentLocator.getMainComponent(context)
            val authenticationType = component.session.isCurrentAuthTypeRegistered()
            // when user is logged in set the users initials instead of the user image
            if (authenticationType) {
                val userInitials = StringUtils.getInitials(context)
                // if the user initials exist, set them into the avatar view
                // otherwise the default user image will remain
                if (mHolder.view.avatarView != null && userInitials!!.isNotEmpty()) {
                    mHolder.view.avatarView!!.avatarData = AvatarData.Initials(userInitials)
                }
            }
        } else {
            // A stored user's headline is the text collected in updateFields.
            mHolder.setHeadlineText(mUserText)
            val icon = user.decodedIcon
            if (icon != null) {
                val drawable = BitmapDrawable(resources, icon)
                mHolder.setAvatarDrawable(drawable, false)
            } else {
                // Without an icon, the initials come from the first characters of both names. For
                // "X…" and "Y…" this gives "XY". If either name is empty, the avatar is left
                // unchanged.
                if (user.firstName.isNotEmpty() && user.lastName.isNotEmpty()) {
                    val firstInitial = user.firstName[0]
                    val lastInitial = user.lastName.substring(0, 1)
                    if (mHolder.view.avatarView != null) {
                        mHolder.view.avatarView!!.avatarData = AvatarData.Initials(firstInitial + lastInitial)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These request codes tell the two fragment results apart in onActivityResult.
         */
        private const val REQUEST_USER_CREATE = 12
        private const val REQUEST_USER_LIST = 11

        const val SUMMARY_KEY_TICKET_USER = "TICKET_USER"

        /**
         * This is combined with getStateTag to form the bundle key for the saved id.
         */
        private val TAG_TICKET_USER =
            ViewTypeTicketUser::class.java.name + "." + "TAG_TICKET_USER"
        private const val TAIL_USER_CREATE = "USER_CREATE"
        private const val TAIL_USER_LIST = "USER_LIST"
        private const val TAG = "ViewTypeTicketUser"

        /**
         * Looks up the user value for the field's role. If a value is present, the field is filled
         * and hidden, and the value is appended to userText when one is given, with date fields
         * converted to a readable date. If there is no value, the field is cleared and shown so
         * the user can enter it.
         */
        private fun updateField(
            field: LayoutFieldManager,
            userData: Map<String, String>,
            userText: SpannableStringBuilder?,
            withNewLine: Boolean,
        ) {
            val value = userData[FieldRoleMapper.roleToName(field.model.ticketRole)]
            val viewType = field.viewType
            if (value != null) {
                viewType.forceSetValue(value)
                viewType.setVisibleLocal(false)
                userText?.also {
                    if (it.isNotEmpty()) {
                        if (withNewLine) {
                            it.append("\n")
                        } else {
                            it.append(" ")
                        }
                    }
                    if (viewType is ViewTypeDateNumberField) {
                        it.append(viewType.getReadableDateString(value))
                    } else {
                        it.append(value)
                    }
                }
            } else {
                viewType.forceSetValue(null)
                viewType.setVisibleLocal(true)
            }
        }
    }
}
