/*
 * Three composable lambdas, each rendering a ListItem from a different set of arguments. All of
 * them pass size, state and the leading icon straight through, and differ only in which label,
 * text and value parameters they forward.
 */
package talnolor

import androidx.compose.runtime.Composable

/**
 * The label is always "Ding Dong". The value, labelText and secondLabel may be null and are passed
 * on as given.
 */
internal val dingDongPreviewContent: @Composable (ListItemSize, ListItemState, IconPainter?, Float?, String?, String?) -> Unit =
    { size, state, painter, value, labelText, secondLabel ->
        ListItem(
            size = size,
            state = state,
            leadingIcon = painter,
            label = "Ding Dong",
            labelText = labelText,
            secondLabel = secondLabel,
            value = value,
        )
    }

internal val labelPreviewContent: @Composable (ListItemSize, ListItemState, IconPainter, String, String?) -> Unit =
    { size, state, painter, labelText, secondLabel ->
        ListItem(
            size = size,
            state = state,
            leadingIcon = painter,
            labelText = labelText,
            secondLabel = secondLabel,
        )
    }

internal val painterPreviewContent: @Composable (ListItemSize, ListItemState, IconPainter) -> Unit =
    { size, state, painter ->
        ListItem(
            size = size,
            state = state,
            leadingIcon = painter,
        )
    }
