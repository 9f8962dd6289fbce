/*
 * Binds the view holder contract to an EosUiListItem. Value text goes to the subtitle, and
 * description, error and headline go to their matching parts. getValue reads back the label set
 * through setLabelText, not the subtitle. Extra helpers set an avatar, a left icon or a loading
 * state, and each does nothing when the item lacks that part. The item field is protected so
 * subclasses can write to it directly.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import eos.uptrade.ui_components.AvatarData;
import eos.uptrade.ui_components.EosUiAvatar;
import eos.uptrade.ui_components.EosUiListItem;

public class EosUiViewHolderListItem extends EosUiViewHolderBase {

    private static final String TAG = "EosUiViewHolderListItem";

    protected EosUiListItem mView;

    public EosUiViewHolderListItem(EosUiListItem view) {
        mView = view;
    }

    @Override
    public CharSequence getValue() {
        return mView.getLabel();
    }

    @Override
    public void setValueText(CharSequence text) {
        mView.setSubtitleText(text);
    }

    public void setValueTextWithMaxLines(CharSequence text, int maxLines) {
        mView.setSubtitleMaxLines(maxLines);
        mView.setSubtitleText(text);
    }

    @Override
    public void setDescriptionText(CharSequence text) {
        mView.setDescription(text);
    }

    @Override
    public void setErrorText(CharSequence text) {
        mView.setErrorMessage(text);
    }

    @Override
    public void setHeadlineText(CharSequence text) {
        mView.setHeadlineText(text);
    }

    @Override
    public void setCorrectionText(CharSequence text) {

    }

    @Override
    public void setInputType(int inputType) {

    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener editorActionListener) {

    }

    public void setAvatarDrawable(Drawable avatarDrawable, boolean avatarCanRound) {
        EosUiAvatar avatarView = mView.getAvatarView();
        if (avatarView == null) {
            return;
        }

        // Roundable drawables go in as AvatarData.Icon and others as AvatarData.Image.
        if (avatarCanRound) {
            avatarView.setAvatarData(new AvatarData.Icon(avatarDrawable));
        } else {
            avatarView.setAvatarData(new AvatarData.Image(avatarDrawable));
        }
    }

    public void setIconLeftDrawable(Drawable iconDrawable) {
        if (mView.getLeftIconView() != null) {
            mView.getLeftIconView().setIconDrawable(iconDrawable);
        }
    }

    public void setLabelText(CharSequence text) {
        mView.setLabel(text);
    }

    /**
     * Overload taking a drawable resource id instead of a Drawable; both overloads skip items
     * without a left icon.
     */
    public void setIconLeftDrawable(int iconDrawable) {
        if (mView.getLeftIconView() != null) {
            mView.getLeftIconView().setIconDrawableRes(iconDrawable);
        }
    }

    /**
     * Narrows the return type to EosUiListItem so subclasses such as the checkbox holder can call
     * list item methods without a cast.
     */
    @Override
    public EosUiListItem getView() {
        return mView;
    }

    /**
     * The loading indicator lives in the left icon, so an item without one shows no progress.
     */
    public void setProgress(boolean progress) {
        if (mView.getLeftIconView() != null) {
            mView.getLeftIconView().setLoading(progress);
        }
    }
}
