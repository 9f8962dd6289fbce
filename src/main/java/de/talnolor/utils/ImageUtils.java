package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.common.R;
import de.talnolor.data.NavigationItem;

import talnolor.HafMessage;
import talnolor.Message;

import java.util.Locale;

public class ImageUtils {
    
    /**
     * Returns a message icon based on its type
     *
     * @param context context associated with the icon
     *
     * @param msg the message to get the icon for
     *
     * @return a {@link Drawable} representing the type of message
     */
    public static Drawable getMessageIconByType(Context context, Message msg) {
        String iconName;
        
        if (msg != null) {
            // Icon names map to resources through the haf_ prefix. A null message or icon name
            // passes null, with the unknown-info icon given as default.
            iconName = msg.getIconName() != null ? "haf_"+msg.getIconName() : null;
        } else {
            iconName = null;
        }
        
        return GraphicUtils.getDrawableOrNull(context,
                GraphicUtils.getIconResIdByName(context, iconName, R.drawable.haf_attr_info_unknown));
    }
    
    /**
     * Returns a message icon based on its type
     *
     * @param context context associated with the icon
     *
     * @param msg The message to get the icon for
     *
     * @return the resource id of an icon representing the type of the message
     */
    public static int getMessageIconResIdByType(Context context, HafMessage msg) {
        String iconName;

        if (msg != null) {
            // Same name mapping as for Message, but returning only the resource id.
            iconName = msg.getText() != null ? "haf_"+msg.getText() : null;
        } else {
            iconName = null;
        }

        return GraphicUtils.getIconResIdByName(context, iconName, R.drawable.haf_attr_info_unknown);
    }

    /**
     * Returns an icon for a navigation item.
     * @param context The context in which to create the icon.
     * @param nav     the navigation item for which to get the icon.
     * @return a drawable containing the navigation icon, or null if no matching icon was found.
     */
    public static Drawable getNavigationIcon(Context context, NavigationItem nav) {
        if (nav.iconName != null) {
            // Lower-cased with Locale.ROOT because resource names are lower case and must not
            // change with the device locale, e.g. the Turkish dotless i.
            String iconResourceName = ("haf_" + nav.iconName).toLowerCase(Locale.ROOT);
            Drawable drawable = GraphicUtils.getDrawableByName(context, iconResourceName);
            return drawable;
        }
        // No icon name means no icon, so the caller must handle null.
        return null;
    }

    /**
     * Returns a message icon based on its type
     *
     * @param context context associated with the icon
     *
     * @param msg The message to get the icon for
     *
     * @return Drawable representing the type of the message
     */
    public static Drawable getMessageIconByType(Context context, HafMessage msg) {
        // Resolves via getMessageIconResIdByType so both variants share one naming rule.
        return GraphicUtils.getDrawableOrNull(context, getMessageIconResIdByType(context, msg));
    }

}
