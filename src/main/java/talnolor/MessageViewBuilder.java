/*
 * Builds and fills message views from message presenters. bindMessageView branches first on the
 * presenter kind, single or multi, and then on the tag type. It inflates a layout through
 * createDefaultView, createAttributeView, createImageView or createTariffView, then fills it with
 * static setters that show or hide each text field and the icon. Instance helpers apply colors,
 * icons, content descriptions and the clickable look; the clickable flag given at construction
 * decides whether the background and the more icon appear. Each finished view carries its message
 * and tag as view tags.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.data.Connection;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ColorUtilsKt;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WebContentUtils;

/**
 * Creates the views that show messages.
 */
public final class MessageViewBuilder {
    public final Context context;
    /**
     * Read by applyClickableBackground, which the short single-message layout and both
     * multi-message layouts call; only the short layout also passes it into the content
     * description.
     */
    public final boolean clickable;

    public MessageViewBuilder(Context context, boolean clickable) {
        this.context = context;
        this.clickable = clickable;
    }

    /**
     * Returns a freshly inflated view on each call. The message must be a SingleMessagePresenter
     * or a MultiMessagePresenter, and tag.type picks the layout within each kind.
     */
    public final View bindMessageView(HafMessage message, MessageTag tag, Connection journey, Location station) {
        View view;
        if (message instanceof SingleMessagePresenter) {

            SingleMessagePresenter singlePresenter = (SingleMessagePresenter) message;
            Message tmsMessage = singlePresenter.getMessage();

            // ICON, TITLE, LONG and ATTRIBUTE get dedicated layouts; every other type, including
            // COMBINE, uses the short layout or an image.
            switch (tag.type) {
                case ICON:
                    // iconized view with its own layout
                    view = LayoutInflater.from(context).inflate(R.layout.haf_view_iconized_message, null);
                    // The icon layout gets only a content description from the long text plus an
                    // icon; no text field is set, and the description is never marked clickable.
                    applyContentDescription(view, tmsMessage.getMessageStyle(), MessagingUtils.getMessageLongText(tmsMessage), false);
                    applyMessageIcon(view, tmsMessage);
                    break;
                case TITLE:
                    // The title case uses the default layout with only the head line visible;
                    // passing null hides the lead and the body.
                    view = createDefaultView();
                    applyContentDescription(view, tmsMessage.getMessageStyle(), tmsMessage.getHead(), false);
                    setTextColors(view, tmsMessage.getColor());
                    setBodyText(view, null);
                    applyMessageIcon(view, tmsMessage);
                    setHeadText(view, MessagingUtils.getMessageHeadForTitleTag(tmsMessage));
                    setLeadText(view, null);
                    break;
                case LONG:
                    // The long tag delegates fully to createTariffView, which may return an image
                    // view instead.
                    view = createTariffView(tmsMessage, journey, station);
                    break;
                case ATTRIBUTE:
                    view = createAttributeView();
                    // The attribute text serves both as the body and as the content description.
                    String messageLongForAttributeTag = MessagingUtils.getMessageLongForAttributeTag(tmsMessage);
                    applyContentDescription(view, tmsMessage.getMessageStyle(), messageLongForAttributeTag, false);
                    setTextColors(view, tmsMessage.getColor());
                    setBodyText(view, messageLongForAttributeTag);
                    applyMessageIcon(view, tmsMessage);
                    break;
                default:
                    // A message with an image is shown as that image alone, without text, colors
                    // or a click background.
                    if (tmsMessage.getImage() != null) {
                        view = createImageView(tmsMessage.getImage());
                    } else {
                        // In the short layout the lead is kept to one line and ends in an ellipsis
                        // when it is too long.
                        view = createDefaultView();
                        ((TextView) view.findViewById(R.id.text_rt_message_lead)).setSingleLine();
                        ((TextView) view.findViewById(R.id.text_rt_message_lead)).setEllipsize(TextUtils.TruncateAt.END);
                        String shortText = MessagingUtils.getMessageShortForShortTag(tmsMessage);
                        String teaserCont = MessagingUtils.getMessageTeaserText(tmsMessage);
                        // Only this branch passes the clickable flag into the content description;
                        // the description uses the teaser text while the lead shows the short
                        // text.
                        applyContentDescription(view, tmsMessage.getMessageStyle(), teaserCont, clickable);
                        setTextColors(view, tmsMessage.getColor());
                        setHeadText(view, MessagingUtils.getMessageHeadForShortTag(tmsMessage));
                        setLeadText(view, shortText);
                        setBodyText(view, null);
                        applyMessageIcon(view, tmsMessage);
                        // Has an effect only when the builder was created clickable.
                        applyClickableBackground(view);
                    }
            }
        } else if (message instanceof MultiMessagePresenter) {
            MultiMessagePresenter multiPresenter = (MultiMessagePresenter) message;

            // COMBINE gives a single attribute line; any other tag shows a count line.
            switch (tag.type) {
                case COMBINE:
                    view = createAttributeView();
                    // A fixed string resource is both the content description and the body. The
                    // null color falls back to the default message text color.
                    String combineAttributeText = context.getResources().getString(R.string.haf_attribute_combine);
                    view.setContentDescription(combineAttributeText);
                    setTextColors(view, null);
                    setBodyText(view, combineAttributeText);
                    setMessageIcon(view, ImageUtils.getMessageIconByType(context, multiPresenter));
                    applyClickableBackground(view);
                    break;
                default:
                    view = createDefaultView();
                    // Example: for three combined messages the plural form for 3 is chosen, and 3
                    // is also formatted into it, for both the description and the lead.
                    int combinedNumber = multiPresenter.getMessages().size();
                    view.setContentDescription(context.getResources()
                            .getQuantityString(R.plurals.haf_descr_messaging_combined, combinedNumber, combinedNumber));
                    String combineText = context.getResources().getQuantityString(R.plurals.haf_plural_message_combine, combinedNumber, combinedNumber);
                    setTextColors(view, null);
                    setHeadText(view, null);
                    setLeadText(view, combineText);
                    setBodyText(view, null);
                    // The icon is looked up by passing the whole multi presenter.
                    setMessageIcon(view, ImageUtils.getMessageIconByType(context, multiPresenter));
                    applyClickableBackground(view);
            }
        } else {
            // Any other HafMessage subtype is rejected before a view is built.
            throw new IllegalArgumentException("Unknown MessagePresnter subtype");
        }

        // Message and tag are stored on the view so that code holding only the view can get them
        // back.
        view.setTag(R.id.tag_tagged_message, message);
        view.setTag(R.id.tag_tagged_tag, tag);
        return view;
    }

    @SuppressLint("InflateParams")
    public final View createAttributeView() {
        // Inflated without a parent; the caller attaches the view.
        return LayoutInflater.from(context).inflate(R.layout.haf_view_tagged_attribute, null);
    }

    public static void setMessageIcon(View view, Drawable iconDrawable) {
        ImageView iconView = view.findViewById(R.id.image_rt_message_icon);
        // A null drawable hides the icon with GONE, so it takes no space.
        if (iconDrawable == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(iconDrawable);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public static void setHeadText(View view, @Nullable String head) {
        TextView text = view.findViewById(R.id.text_rt_message_head);
        // Non-null text is rendered as HTML. An empty string still makes the field visible; only
        // null hides it.
        if (head != null) {
            WebContentUtils.setHtmlText(text, head);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    public static void setBodyText(View view, @Nullable String body) {
        TextView text = view.findViewById(R.id.text_rt_message_text);
        // Same show-or-hide rule as setHeadText, applied to the body field.
        if (body != null) {
            WebContentUtils.setHtmlText(text, body);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    public static void setLeadText(View view, @Nullable String lead) {
        TextView text = view.findViewById(R.id.text_rt_message_lead);
        // Same show-or-hide rule as setHeadText, applied to the lead field.
        if (lead != null) {
            WebContentUtils.setHtmlText(text, lead);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    public final OnlineImageView createImageView(Icon2 icon) {
        //noinspection RedundantCast
        OnlineImageView view = (OnlineImageView) LayoutInflater.from(context).
                inflate(R.layout.haf_view_rt_image_message, null);
        // Fills the width and is 200 dp tall, converted to pixels for this context; center crop
        // fills that box and cuts off the overflow.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(context, 200.0f)));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // OnlineImageView is given the icon's URL to load the image from.
        view.setImageUrl(icon.getImageUrl());
        // When the icon has no description, the view keeps none.
        if (icon.getContentDescription() != null) {
            view.setContentDescription(icon.getContentDescription());
        }
        return view;
    }

    @SuppressLint("InflateParams")
    public final View createDefaultView() {
        return LayoutInflater.from(context).inflate(R.layout.haf_view_rt_message, null);
    }

    public final View createTariffView(Message message, Connection journey, Location station) {
        // An attached image replaces the whole text layout and the tariff button.
        if (message.getImage() != null) {
            return createImageView(message.getImage());
        }

        String textContent = null, teaserContent = null;
        // External-content-only messages show neither head nor body text and get no icon, but
        // their content description still uses the full text.
        if (!message.isExternalContentOnly()) {
            textContent = MessagingUtils.getMessageLongForLongTag(message);
            teaserContent = MessagingUtils.getMessageHeadForLongTag(message);
        }

        View view = createDefaultView();
        applyContentDescription(view, message.getMessageStyle(), MessagingUtils.getMessageFullText(message), false);
        setTextColors(view, message.getColor());
        setHeadText(view, teaserContent);
        setLeadText(view, null);
        setBodyText(view, textContent);
        applyMessageIcon(view, !message.isExternalContentOnly() ? message : null); // no icon for external-content-only messages

        // The button description prefers the head text and falls back to the long text when the
        // head is null or empty.
        String contentDescription = TextUtils.isEmpty(teaserContent) ? textContent : teaserContent;
        // The tariff link found for this message, journey and station decides whether the
        // extra-content button is shown.
        TariffProvider.TariffLink link = MessagingUtils.MessagingTariffHandler.getTariffLink(message, journey, station);
        Button button = view.findViewById(R.id.button_rt_message_ext_cont);
        if (link != null) {
            button.setText(link.getText());

            String icon = link.getIconName();
            if (link.getIconName() != null) {
                // Icon names map to drawable resources with a haf_ prefix, so "ticket" looks up
                // "haf_ticket".
                String drawableResName = "haf_" + icon;
                ViewUtils.setDrawableLeft(button, GraphicUtils.getDrawableResByName(context, drawableResName));
            }
            button.setOnClickListener(new TariffLinkClickListener(link));
            // Example: with no head or body text and link text "Tickets", this gives ";Tickets".
            button.setContentDescription(TalnolorTextUtils.nullToEmpty(contentDescription) + ";" + link.getText());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        return view;
    }

    public final void setTextColors(View view, @Nullable Color color) {
        if (color == null) {
            // A null color falls back to the haf_message_text color resource.
            color = ColorUtilsKt.getTalnolorColor(context, R.color.haf_message_text);
        }
        TextView headText = view.findViewById(R.id.text_rt_message_head);
        TextView leadText = view.findViewById(R.id.text_rt_message_lead);
        TextView text = view.findViewById(R.id.text_rt_message_text);
        // Each text field is colored only if the inflated layout contains it, so layouts that lack
        // a field are handled.
        if (headText != null) {
            headText.setTextColor(color.getArgb());
        }
        if (leadText != null) {
            leadText.setTextColor(color.getArgb());
        }
        if (text != null) {
            text.setTextColor(color.getArgb());
        }
    }

    public final void applyMessageIcon(View view, @Nullable Message message) {
        // A null message, or the icon name "empty", hides the icon instead of looking one up.
        if (message == null || "empty".equals(message.getIconName())) {
            setMessageIcon(view, null);
        } else {
            setMessageIcon(view, ImageUtils.getMessageIconByType(context, message));
        }
    }

    public final void applyContentDescription(View view, MessageStyle style, String descr, boolean clickable) {
        // A null description leaves the view's current content description unchanged.
        if (descr == null) {
            return;
        }
        view.setContentDescription(MessagingUtils.getMessageContentDescription(context, style, descr, clickable));
    }

    /**
     * If this MessageViewBuilder is marked as clickable, will apply a clickable background and
     * show the "more" icon.
     *
     * @param rootView the view to set the background on
     */
    public final void applyClickableBackground(View rootView) {
        // Does nothing when the builder is not clickable; the more icon is optional in the layout.
        if (clickable) {
            ViewUtils.setClickableViewBackground(rootView);
            View moreIcon = rootView.findViewById(R.id.image_rt_message_more);
            if (moreIcon != null) {
                moreIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
