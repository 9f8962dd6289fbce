/*
 * Describes one child item in a flex-style layout: its size limits, margin, ratios, order,
 * position and wrap flag are read through getters, while only alignSelf and height can be changed.
 * Being Parcelable, an item can be written to a Parcel.
 */
package talnolor;

import android.os.Parcelable;

public interface LayoutItem extends Parcelable {
    int getAlignSelf();

    int getFlexDirection();

    float getFlexShrink();

    int getHeight();

    int getMargin();

    int getMaxHeight();

    float getMaxRatio();

    int getMaxWidth();

    int getMinHeight();

    int getMinWidth();

    int getOrder();

    int getOrderCount();

    int getPosition();

    float getRatio();

    int getWidth();

    boolean isWrapBefore();

    void setAlignSelf(int alignSelf);

    void setHeight(int height);
}
