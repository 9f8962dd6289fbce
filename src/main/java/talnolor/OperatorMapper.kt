package talnolor

import de.talnolor.data.PathStyle

object OperatorMapper {
    /** An operator of the answer's list, its sections drawn with its icon. */
    @JvmStatic
    fun toOperator(operator: CommonData.Operator, common: CommonData): Operator =
        Operator(operator.name, OperatorStyle(PathStyle(iconKey = HciUtils.getItemAt(common.icons, operator.iconIndex)?.key)))
}
