/*
 * Shows a list item that lets the user pick one of a field's sub-products, and inflates the picked
 * product's own layout fields beneath it, run by a nested ProductFieldHandler. The sub-product
 * list is loaded from ProductRepository in the background into choiceProductMap, while setValue
 * and corrections only store the wanted identifier in selectedChoice; selectedProduct joins the
 * two. A collector on the main dispatcher reacts to that join plus queued field modifications and
 * activity results, so a value that arrives before the products are loaded is applied once they
 * are. setValueChoice does the actual swap: it tears down the old sub-fields, inflates the new
 * ones, notifies semester and zone listeners and requeues the old field values. onCreateView must
 * run before any selection is applied, because the inflation area and block manager are created
 * there.
 */
package de.rendavia.mticket.view.viewtypes.choice

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.manifest.SemesterInferfaces.SemesterTypeChangedListener
import de.rendavia.mticket.model.manifest.SemesterInferfaces.SemesterTypeChangedProvider
import de.rendavia.mticket.model.price.Correction
import de.rendavia.mticket.model.price.SubProductCorrection
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.utils.CoDispatchers
import de.rendavia.mticket.view.FieldEvent
import de.rendavia.mticket.view.FieldEventListener
import de.rendavia.mticket.view.FieldHandler
import de.rendavia.mticket.view.LayoutBlockManager
import de.rendavia.mticket.view.LayoutFieldManager
import de.rendavia.mticket.view.LayoutFieldManager.OnRefreshZoneFieldCountListener
import de.rendavia.mticket.view.ProductFieldHandler
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem
import de.rendavia.mticket.view.viewtypes.ViewType
import de.rendavia.mticket.view.viewtypes.choice.dialog.DialogCallback
import de.rendavia.mticket.view.viewtypes.choice.dialog.DialogResult
import de.rendavia.mticket.view.viewtypes.choice.dialog.ViewTypeChoiceRadioListDialog
import de.rendavia.mticket.view.viewtypes.content.Choice
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiListItem
import kotlinx.coroutines.SupervisorJob
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject

/**
 * Serves as the callback of its own chooser dialog, receives events from its sub-fields and
 * publishes the chosen product's semester type to registered listeners.
 */
class ViewTypeChoiceSubProduct(mainParentLayoutFieldManager: LayoutFieldManager?, jsonKey: String?) : ViewType(mainParentLayoutFieldManager, jsonKey), DialogCallback<Choice>, FieldEventListener, SemesterTypeChangedProvider {
    private var mSubProductInflationArea: ViewGroup? = null
    private var mLayoutBlockManager: LayoutBlockManager? = null

    private var mSubFieldHandler: ProductFieldHandler? = null
    private var mRootView: View? = null
    private var mHolder: EosUiViewHolderListItem? = null
    /**
     * Copy-on-write set: a notification loop iterates a snapshot, so listeners added or removed
     * meanwhile don't disturb it, and adding the same listener twice keeps one entry.
     */
    private val mSemesterChangedListeners = CopyOnWriteArraySet<SemesterTypeChangedListener>()
    private var mResumed = false
    private var mOnRefreshZoneFieldCountListener: OnRefreshZoneFieldCountListener? = null
    /**
     * Has no dispatcher of its own; each launch and stateIn adds one from coDispatchers, and
     * onDestroy cancels this scope.
     */
    private val uiScope = CoroutineScope(SupervisorJob())

    @Inject
    lateinit var coDispatchers: CoDispatchers

    @Inject
    lateinit var productRepository: ProductRepository

    /**
     * Must stay above selectedProduct and the later init block: initializers run in source order,
     * and both read the lateinit coDispatchers, which would throw if injection had not happened
     * yet.
     */
    init {
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    /**
     * Keeps the order the repository returned the products in, since associateBy preserves
     * insertion order; this fixes the dialog order and what selectedIndex counts.
     */
    private val choiceProductMap: MutableStateFlow<Map<Choice, BaseProduct>> =
            MutableStateFlow(emptyMap())
    /**
     * Holds only the wanted selection as JSON with an "identifier" member, possibly set before the
     * product list exists.
     */
    private val selectedChoice: MutableStateFlow<JsonObject?> =
            MutableStateFlow(null)
    /**
     * Emits the matching Choice and product, or null when there is no selection, no parsable
     * identifier or no loaded product with an equal ProductIdentifier; it stays active only while
     * collected, which the main collector in init does.
     */
    private val selectedProduct =
            combine(choiceProductMap, selectedChoice) { choiceProductMap, selectedChoice ->
        if (selectedChoice == null) {
            return@combine null
        }
        // Gson returns null for a missing "identifier" member, which leads to the null result.
        val selectedIdentifier = GsonUtils.getGson().fromJson(selectedChoice.get(KEY_JSON_IDENTIFIER), ProductIdentifier::class.java)
                ?: return@combine null

        val selectedProductEntry = choiceProductMap.entries.find { it.value.productIdentifier == selectedIdentifier }
                ?: return@combine null

        return@combine Pair(selectedProductEntry.key, selectedProductEntry.value)
    }.stateIn(
            uiScope + coDispatchers.default,
            SharingStarted.WhileSubscribed(), null
    )

    companion object {
        private const val TAG = "ViewTypeChoiceSubProduct"
        private const val KEY_PRODUCT_IDENTIFIER = "identifier"
        private const val KEY_JSON_IDENTIFIER = "identifier"
    }

    /**
     * Queued activity result, replayed to the sub-field handler once a product is selected.
     */
    data class ActivityResult(
            val requestCode: Int,
            val resultCode: Int,
            val data: Intent
    )

    /**
     * Pending value sets for the sub-fields; consumed by the main collector only while a product
     * is selected.
     */
    private val modifications = MutableStateFlow<List<JsonObject>>(emptyList())
    private val activityResults = MutableStateFlow<List<ActivityResult>>(emptyList())

    init {
        /**
         * If the field content lists no sub-products the map stays empty, so the collector falls
         * into its default-value branch.
         */
        uiScope.launch(coDispatchers.default) {
            val subProductIdentifiers = layoutFieldManager.model.content.subProducts
                    ?: return@launch

            // Each entry's "identifier" is re-encoded with kotlinx serialization and read back
            // with Gson to get a ProductIdentifier; getValue requires every entry to carry that
            // key.
            val subProducts = productRepository
                    .getProductListByIdentifierList(subProductIdentifiers.map { jsonObject ->
                                                                                                  GsonUtils.getGson()
                                                                                                          .fromJson(Json.encodeToString(jsonObject.getValue(KEY_JSON_IDENTIFIER)), ProductIdentifier::class.java)
                                                                                              })
            // The Choice pairs the identifier's serialized JSON, which later code uses as the
            // choice key, with the ticket name; products giving equal Choices keep only the last.
            choiceProductMap.value = subProducts.associateBy { product -> Choice(product.productIdentifier.serializedJsonString, product.ticketName) }
        }

        uiScope.launch(coDispatchers.main) {
            combine(modifications, selectedProduct, activityResults) { modifications, selectedProduct, activityResults ->
                if (selectedProduct != null) {
                    // Compares the displayed value with the choice's value, so a selection already
                    // applied is not inflated again; setValueChoice sets that displayed value,
                    // which ends the repeat on the next emission.
                    if (value != selectedProduct.first.value) {
                        setValueChoice(selectedProduct.first)
                        mSubFieldHandler?.fillFields(selectedChoice.value)
                    }

                    modifications.forEach { mSubFieldHandler?.fillFields(it) }
                    // Drops only as many entries as this pass handled, so ones appended meanwhile
                    // stay queued; with two handled and three queued, one remains for the next
                    // emission.
                    this@ViewTypeChoiceSubProduct.modifications.value = this@ViewTypeChoiceSubProduct.modifications.value.drop(modifications.size)

                    activityResults.forEach { mSubFieldHandler?.onActivityResult(it.requestCode, it.resultCode, it.data) }
                    this@ViewTypeChoiceSubProduct.activityResults.value = emptyList()
                } else {
                    // With no selection and exactly one product, that product is chosen
                    // automatically and the chooser locked; otherwise the field shows its default
                    // value.
                    if (choiceProductMap.value.size == 1) {
                        setValueChoice(choiceProductMap.value.entries.first().key)
                        setViewEnabled(false)
                    } else {
                        forceSetValue(defaultValue)
                    }
                }
            }.collect()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, field: BaseLayoutField) :
            EosUiViewHolder? {

        mRootView = inflater.inflate(R.layout.eos_ms_tickeos_layoutfield_subproduct, layoutFieldManager.parentView, false)

        mSubProductInflationArea = mRootView?.findViewById(R.id.tickeos_field_layout_inflation_area)
        // The sub-field area stays hidden until a product with visible fields is inflated.
        mSubProductInflationArea?.visibility = View.GONE

        mHolder = EosUiViewHolderListItem(mRootView?.findViewById<EosUiListItem>(R.id.tickeos_field_layout_subproduct_choice))
        mHolder?.setValueText(field.label)
        mHolder?.setHeadlineText(context.resources.getString(R.string.eos_ms_choice_default_value))
        // The field role picks the left icon; any other role gets the list icon.
        when (field.role) {
            "orte" -> mHolder?.setIconLeftDrawable(R.drawable.eos_ui_ic_city)
            "zone" -> mHolder?.setIconLeftDrawable(R.drawable.eos_ui_ic_map_marked)
            else -> mHolder?.setIconLeftDrawable(R.drawable.eos_ui_ic_list)
        }

        mLayoutBlockManager = LayoutBlockManager(fragment, mSubProductInflationArea, true)
        return mHolder
    }

    override fun onViewClick(holder: EosUiViewHolder?) {
        // Offers the loaded choices in map order with the current one preselected, passing -1 when
        // nothing is selected; the result comes back through onDialogFinished.
        val chooserDialog = ViewTypeChoiceRadioListDialog(
                context,
                model.label.orEmpty(),
                choiceProductMap.value.keys.toList(),
                selectedIndex,
                this)
        chooserDialog.show()
    }

    private fun clearSelection() {
        // Pauses the old handler only if this view is resumed, then destroys it, keeping its
        // lifecycle calls paired.
        mSubFieldHandler?.let { subFieldHandler ->
            if (isResumed) {
                subFieldHandler.onPause()
            }
            subFieldHandler.onDestroy()
        }
        mSubProductInflationArea!!.removeAllViews()
        mSubProductInflationArea!!.visibility = View.GONE

        if (mLayoutBlockManager != null) {
            mLayoutBlockManager!!.clear()
        }
        // Clears the required flag that setValueChoice sets on every applied selection.
        layoutFieldManager.resetRequired()
        mSubFieldHandler = null
    }

    private fun getChoiceByKey(choiceKey: String?): Choice? {
        if (choiceKey == null)
            return null

        // Matches on the key, the serialized identifier JSON; an unknown key gives null.
        return choiceProductMap.value.keys.find { choice -> choice.key == choiceKey }
    }

    /**
     * An explicit content default wins, then the choose prompt for required fields, then the base
     * default.
     */
    override fun getDefaultValue(): String {
        return if (model.content.defaultValue != null) {
            model.content.defaultValue.toString()
        } else if (layoutFieldManager.isRequired) {
            context.resources.getString(R.string.eos_ms_choice_default_value)!!
        } else {
            super.getDefaultValue()!!
        }
    }

    override fun getView(): View? {
        return mRootView
    }

    /**
     * Replaces the sub-fields with those of baseProduct; the new handler reports value changes to
     * the parent's listener and field events to onFieldEvent.
     */
    private fun inflateSubProductFields(baseProduct: BaseProduct) {
        // clear old fields
        clearSelection()
        // add new blocks
        mLayoutBlockManager!!.addBlocks(baseProduct.layoutBlocks)
        mSubFieldHandler = ProductFieldHandler(context, mLayoutBlockManager!!.fields, baseProduct, layoutFieldManager.getOnFieldValueChangedListener())
        mSubFieldHandler?.setIsSubFieldHandler(true)
        mSubFieldHandler?.addEventListener(this)
        // display layout view block if it has any child
        mSubProductInflationArea!!.visibility = if (mLayoutBlockManager!!.hasVisibleChild()) View.VISIBLE else View.GONE
        // A handler created while the screen is resumed would otherwise never get onResume.
        if (isResumed) {
            mSubFieldHandler?.onResume()
        }

    }

    /**
     * A null choice only sets a null displayed value, and a choice missing from the map only sets
     * its value, without touching the sub-fields.
     */
    private fun setValueChoice(choice: Choice?) {
        if (choice != null) {
            val product = choiceProductMap.value[choice]
            if (product != null) {
                val oldValues = JsonObject()
                // Reads the old sub-fields' values, without empty or hidden ones, before inflation
                // destroys them.
                mSubFieldHandler?.putFieldValues(oldValues, false, false)
                inflateSubProductFields(product)
                layoutFieldManager.setRequired()
                for (listener in mSemesterChangedListeners) {
                    listener.onSemesterTypeChanged(product.semesterType)
                }

                mOnRefreshZoneFieldCountListener?.onRefreshZoneFieldCount(product)

                val selectedJsonChoice = JsonObject()
                // Stores the choice key parsed back into JSON under "identifier", the same shape
                // setValue accepts.
                selectedJsonChoice.add(KEY_JSON_IDENTIFIER, JsonParser.parseString(choice.key))
                selectedChoice.value = selectedJsonChoice
                // Queued rather than applied here, so the collector fills the old values into the
                // new sub-fields.
                applyProduct(oldValues)
            }
        }

        forceSetValue(choice?.value)
    }

    /**
     * Null listeners are rejected; a duplicate returns false.
     */
    override fun addSemesterTypeChangedListener(listener: SemesterTypeChangedListener?): Boolean {
        return if (listener != null) {
            mSemesterChangedListeners.add(listener)
        } else false
    }

    /**
     * Replayed to the sub-field handler by the collector once a product is selected, after which
     * the whole queue is emptied.
     */
    fun addActivityResult(activityResult: ActivityResult) {
        activityResults.value = activityResults.value + activityResult
    }

    /**
     * Appends to the pending list; nothing is filled until a product is selected.
     */
    fun applyProduct(jsonObject: JsonObject) {
        modifications.value = modifications.value + jsonObject
    }

    override fun getSubFieldHandler(): FieldHandler? {
        return mSubFieldHandler
    }

    /**
     * A sub-product correction whose value matches no choice key clears the displayed value; a
     * message is shown for any correction type.
     */
    override fun handleCorrection(correction: Correction) {
        if (correction is SubProductCorrection) {
            setValueChoice(getChoiceByKey(correction.getCorrectedValue().toString()))
        }
        if (correction.hasMessage()) {
            setCorrectionMessage(correction.getMessage())
        }
    }

    /**
     * -1 when nothing is selected or the selection is not among the keys.
     */
    private val selectedIndex: Int
        get() {
            return choiceProductMap.value.keys.toList().indexOf(selectedProduct.value?.first)
        }

    override fun onDialogFinished(result: DialogResult<Choice>) {
        if (result is DialogResult.Positive) {
            setValueChoice(result.value)
        }
    }

    override fun onFieldEvent(event: FieldEvent?) {
        // Only events with scope 0 go up to the container, and only when one exists.
        if (event != null && event.scope == 0 && containerFieldHandler != null) {
            containerFieldHandler.notifyEvent(event)
        }
    }

    /**
     * Writes nothing while no sub-product is selected; otherwise the sub-fields' values are
     * gathered into their own object and attached through addJsonElementToRequestBlock.
     */
    override fun putJsonValue(json: JsonObject?, keepEmptyValues: Boolean, keepHiddenValues: Boolean) {
        if (mSubFieldHandler != null) {
            val subJson = JsonObject()
            mSubFieldHandler?.putFieldValues(subJson, keepEmptyValues, keepHiddenValues)
            addJsonElementToRequestBlock(json, subJson)
        }
    }

    override fun removeSemesterTypeChangedListener(listener: SemesterTypeChangedListener?): Boolean {
        return mSemesterChangedListeners.remove(listener)
    }

    fun setOnRefreshZoneFieldCountListener(onRefreshZoneFieldCountListener: OnRefreshZoneFieldCountListener) {
        mOnRefreshZoneFieldCountListener = onRefreshZoneFieldCountListener

        // When the field already has a value and products are loaded, the first product's
        // identifier is pushed through setValue for the collector to apply.
        if (!layoutFieldManager.hasEmptyValue() && choiceProductMap.value.isNotEmpty()) {
            val value = JsonObject()
            value.add(KEY_PRODUCT_IDENTIFIER, GsonUtils.getGson()
                    .toJsonTree(GsonUtils.getGson()
                            .fromJson(choiceProductMap.value.entries.first().key.key, ProductIdentifier::class.java)))
            setValue(value.toString())
        }
    }

    override fun forceSetValueJson(jsonText: String?) {
        // Intentionally empty
    }

    /**
     * Only records the wanted selection; the collector applies it once the products are loaded,
     * and text that fails to parse is logged and leaves the previous selection.
     */
    override fun setValue(value: String?) {
        LogCat.d(TAG, value)
        try {
            selectedChoice.value = JsonParser.parseString(value).getAsJsonObject()!!
        } catch (e: JsonParseException) {
            LogCat.stackTrace(TAG, "setValue", e)
        }
    }

    override fun onDestroy() {
        if (mSubFieldHandler != null) {
            mSubFieldHandler!!.onDestroy()
        }
        // Stops the product load and both flow pipelines.
        uiScope.cancel()
        super.onDestroy()
    }

    /**
     * Sub-fields take the requested state, but the chooser itself stays disabled whenever exactly
     * one product exists.
     */
    override fun setViewEnabled(enabled: Boolean) {
        if (mLayoutBlockManager != null) {
            for (layoutFieldManager in mLayoutBlockManager!!.fields) {
                layoutFieldManager.viewType.setViewEnabled(enabled)
            }
        }
        if (choiceProductMap != null && choiceProductMap.value.keys.size == 1) {
            super.setViewEnabled(false)
        } else {
            super.setViewEnabled(enabled)
        }
    }

    /**
     * The sub-field handler resumes after this view and pauses before it.
     */
    override fun onResume() {
        super.onResume()
        mResumed = true
        mSubFieldHandler?.onResume()
    }

    override fun onPause() {
        mResumed = false
        mSubFieldHandler?.onPause()
        super.onPause()
    }

}
