/*
 * Merges a parent and a child MergeValue field by field: the parent's label and action win unless
 * null, otherwise the child's are used.
 */
package talnolor

internal object ValueMerger : (MergeValue?, MergeValue) -> MergeValue {
    override fun invoke(parentValue: MergeValue?, childValue: MergeValue): MergeValue {
        val v = parentValue
        val label = v?.label ?: childValue.label
        val action = v?.action ?: childValue.action
        return MergeValue(label, action)
    }
}
