/*
 * Bundles the global dimension values of a design system into one immutable value, grouped by
 * level and by component such as bodies, canvases, surfaces, wrappers, buttons, forms and badges.
 * Every group has a default instance, so the whole object can be built with no arguments, callers
 * pass only the groups they have, and copy() can swap single groups later.
 */
package talnolor

/**
 * Every argument in these defaults is Float.NaN except the 0 given to GlobalDimensionsStates. NaN
 * is not zero: any arithmetic with it yields NaN and every ordered comparison against it is false,
 * so a group left at its default does not act as a size of 0 but spreads NaN through any layout
 * math that reads it. Groups such as canvasLvl2, surfaceLvl2, button and form hold their own
 * sub-dimension objects, also filled with NaN, so passing a new parent group replaces its
 * sub-dimensions too.
 */
data class DesignSystemGlobalDimensions(
    val bodyLvl1: GlobalDimensionsBodyLvl1 = GlobalDimensionsBodyLvl1(Float.NaN, Float.NaN, Float.NaN, Float.NaN),
    val canvasLvl2: GlobalDimensionsCanvasLvl2 = GlobalDimensionsCanvasLvl2(
        Float.NaN, Float.NaN, CanvasLvl2SubDimensions(Float.NaN, Float.NaN)
    ),
    val canvasConnectionLvl2: GlobalDimensionsCanvasConnectionLvl2 = GlobalDimensionsCanvasConnectionLvl2(Float.NaN),
    val groupLvl2: GlobalDimensionsGroupLvl2 = GlobalDimensionsGroupLvl2(Float.NaN),
    val surfaceLvl2: GlobalDimensionsSurfaceLvl2 = GlobalDimensionsSurfaceLvl2(
        Float.NaN, Float.NaN, SurfaceLvl2SubDimensions(Float.NaN, Float.NaN, Float.NaN, Float.NaN)
    ),
    val surfaceFareLvl2: GlobalDimensionsSurfaceFareLvl2 = GlobalDimensionsSurfaceFareLvl2(
        Float.NaN, Float.NaN, Float.NaN, SurfaceFareLvl2SubDimensions(Float.NaN, Float.NaN, Float.NaN, Float.NaN)
    ),
    val mapLvl2: DesignSystemGlobalDimensionsMapLvl2 = DesignSystemGlobalDimensionsMapLvl2(Float.NaN, Float.NaN),
    val groupLvl4: GlobalDimensionsGroupLvl4 = GlobalDimensionsGroupLvl4(Float.NaN),
    val wrapperLvl4: GlobalDimensionsWrapperLvl4 = GlobalDimensionsWrapperLvl4(Float.NaN, Float.NaN, Float.NaN),
    val wrapperScrollLvl4: GlobalDimensionsWrapperScrollLvl4 =
        GlobalDimensionsWrapperScrollLvl4(Float.NaN, Float.NaN, Float.NaN),
    val wrapperScrollOffsetLvl4: GlobalDimensionsWrapperScrollOffsetLvl4 =
        GlobalDimensionsWrapperScrollOffsetLvl4(Float.NaN, Float.NaN, Float.NaN),
    val states: GlobalDimensionsStates = GlobalDimensionsStates(0),
    val borderRadius: GlobalDimensionsBorderRadius = GlobalDimensionsBorderRadius(
        Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN
    ),
    val heights: DesignSystemGlobalDimensionsHeights = DesignSystemGlobalDimensionsHeights(
        Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN
    ),
    val avatar: GlobalDimensionsAvatar = GlobalDimensionsAvatar(Float.NaN, Float.NaN),
    val badge: GlobalDimensionsBadge = GlobalDimensionsBadge(Float.NaN, Float.NaN),
    val button: ButtonDimensions = ButtonDimensions(
        Float.NaN, Float.NaN, Float.NaN,
        ButtonFirstSubDimensions(Float.NaN),
        ButtonSecondSubDimensions(Float.NaN),
        ButtonThirdSubDimensions(Float.NaN),
        ButtonFourthSubDimensions(Float.NaN)
    ),
    val chip: GlobalDimensionsChip = GlobalDimensionsChip(Float.NaN, Float.NaN),
    val connectionStops: GlobalDimensionsConnectionStops = GlobalDimensionsConnectionStops(Float.NaN, Float.NaN),
    val form: GlobalDimensionsForm = GlobalDimensionsForm(
        Float.NaN,
        FormFirstSubDimensions(Float.NaN),
        FormSecondSubDimensions(Float.NaN),
        FormThirdSubDimensions(Float.NaN),
        FormFourthSubDimensions(Float.NaN)
    ),
    val notificationBadge: GlobalDimensionsNotificationBadge = GlobalDimensionsNotificationBadge(Float.NaN, Float.NaN),
    val signet: GlobalDimensions = GlobalDimensions(Float.NaN, Float.NaN),
    val message: GlobalDimensionsMessage = GlobalDimensionsMessage(Float.NaN, Float.NaN),
)
