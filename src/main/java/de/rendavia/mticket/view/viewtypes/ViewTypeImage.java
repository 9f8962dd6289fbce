/*
 * Shows an image for a layout field, where image fields inside sub-field handlers can replace the
 * image of the top-level field. An instance in a sub-field handler only notifies IMAGE_CHANGED
 * with its content identifier on resume and IMAGE_REMOVED on pause. Other instances listen to
 * their container, keep the announced identifiers per source and show the newest one, falling back
 * to their own content identifier. Images are opened asynchronously by key. When a download
 * finishes, the wanted image is loaded from the downloaded file.
 */
package de.rendavia.mticket.view.viewtypes;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.rendavia.mticket.TickeosLibraryResourceDownloadListener;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.view.FieldEvent;
import de.rendavia.mticket.view.FieldEventListener;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderDumbView;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ViewTypeImage extends ViewType implements TickeosLibraryResourceDownloadListener, TickeosLibraryInternal.ResourceOpenListener, FieldEventListener {

    private static final String TAG = "ViewTypeImage";

    private ImageView mImageView;
    /**
     * mResourceIdentifier is the identifier currently wanted; mLoadedIdentifier is the one last
     * decoded into the view and stays null until the first image loads.
     */
    private String mResourceIdentifier, mLoadedIdentifier;
    public static final String ACTION_IMAGE_CHANGED = ViewTypeImage.class.getName() + ".IMAGE_CHANGED";
    public static final String ACTION_IMAGE_REMOVED = ViewTypeImage.class.getName() + ".IMAGE_REMOVED";
    public static final String EXTRA_IDENT = ViewTypeImage.class.getName() + ".IDENT";

    /**
     * Parallel lists: entry i of mImageChangeIdents was announced by entry i of
     * mImageChangeSources. Both are created in onResume, and only for an instance outside a
     * sub-field handler.
     */
    private ArrayList<String> mImageChangeIdents;

    private ArrayList<ViewType> mImageChangeSources;

    public ViewTypeImage(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
        // Image rows start disabled, unlike the display-text rows.
        setViewEnabled(false);
    }

    /**
     * Reads EXTRA_IDENT from the event; callers remove the source first, so each source appears at
     * most once.
     */
    private void addImageChange(FieldEvent event) {
        mImageChangeIdents.add(event.getExtras().getString(EXTRA_IDENT));
        mImageChangeSources.add(event.getSource());
    }

    private String getContentResourceIdent() {
        return getModel().getContent().getResourceIdentifier();
    }

    private String getWantedResourceIdent() {
        String res;
        // The newest announcement wins. After changes from A ("a") and then B ("b"), the wanted
        // ident is "b"; once B is removed it is "a"; with no entries the field's own content ident
        // is used.
        if (mImageChangeIdents.size() > 0) {
            res = mImageChangeIdents.get(mImageChangeIdents.size() - 1);
        } else {
            res = getContentResourceIdent();
        }
        return res;
    }

    private void loadImageFromFile(String ident, File cachedFile) {
        try {
            FileInputStream fis = new FileInputStream(cachedFile);
            loadImageFromStream(ident, fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadImageFromStream(String resIdent, InputStream inStream) {
        LogCat.v(TAG, "loadImageFromStream ident=" + resIdent + " stream=" + inStream);
        TypedValue value = new TypedValue();
        value.density = TypedValue.DENSITY_DEFAULT;
        Drawable drawable = Drawable.createFromResourceStream(null, value, inStream, null);
        LogCat.v(TAG, "drawable.getIntrinsicHeight()=" + (drawable != null ? drawable.getIntrinsicHeight() : null));
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(View.VISIBLE);
        // This is recorded even when decoding produced a null drawable, so later download
        // callbacks stop retrying.
        mLoadedIdentifier = resIdent;
    }

    private void removeImageChange(ViewType source) {
        // An unknown source is ignored, so a removal from a source that never announced anything
        // does nothing.
        int index = mImageChangeSources.indexOf(source);
        if (index >= 0) {
            mImageChangeSources.remove(index);
            mImageChangeIdents.remove(index);
        }
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField field) {
        View view = inflater.inflate(R.layout.eos_ms_tickeos_layoutfield_image,
                getLayoutFieldManager().getParentView(), false);

        mImageView = view.findViewById(R.id.imageview);
        return new EosUiViewHolderDumbView((ViewGroup) view);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResourceIdentifier = getContentResourceIdent();
        // In a sub-field handler this instance only publishes its content identifier; it registers
        // no listeners and opens no image here.
        if (getContainerFieldHandler().isSubFieldHandler()) {
            FieldEvent event = new FieldEvent(ACTION_IMAGE_CHANGED);
            event.initExtras().putString(EXTRA_IDENT, mResourceIdentifier);
            notifyEvent(event);
        } else {
            getContainerFieldHandler().addEventListener(this);
            TickeosLibraryInternal.addResourceDownloadListener(this);
            // The lists are recreated on each resume, so announcements from before a pause are
            // dropped.
            mImageChangeSources = new ArrayList<ViewType>();
            mImageChangeIdents = new ArrayList<String>();
            updateImage();
        }
    }

    @Override
    public void onPause() {
        if (getContainerFieldHandler().isSubFieldHandler()) {
            FieldEvent event = new FieldEvent(ACTION_IMAGE_REMOVED);
            event.initExtras().putString(EXTRA_IDENT, mResourceIdentifier);
            notifyEvent(event);
        } else {
            TickeosLibraryInternal.removeResourceDownloadListener(this);
            getContainerFieldHandler().removeEventListener(this);
        }
        super.onPause();
    }

    @Override
    public void onFieldEvent(FieldEvent event) {
        if (ACTION_IMAGE_CHANGED.equals(event.getAction())) {
            // Removing the source's earlier entry before adding the new one keeps a single entry
            // per source and moves it to the end, which makes it the newest.
            removeImageChange(event.getSource());
            addImageChange(event);
            // Outside the resumed state only the lists change and no image is opened.
            if (isResumed()) {
                updateImage();
            }
        } else if (ACTION_IMAGE_REMOVED.equals(event.getAction())) {
            removeImageChange(event.getSource());
            if (isResumed()) {
                updateImage();
            }
        }
    }

    private void updateImage() {
        mResourceIdentifier = getWantedResourceIdent();
        if (mResourceIdentifier == null) {
            // The view is cleared only when an image was loaded before.
            if (mLoadedIdentifier != null) {
                mImageView.setImageDrawable(null);
                mImageView.setVisibility(View.GONE);
            }
        } else {
            TickeosLibraryInternal.asyncOpenResourceByKey(getContext(), this, mResourceIdentifier, this);
        }
    }

    @Override
    public void onResourceDownloadFinished(boolean success) {
        LogCat.v(TAG, "onResourceDownloadFinished success=" + success);
        // A retry happens only while no image has been loaded yet, so a finished download does not
        // reload an image that is already shown.
        if (success && mLoadedIdentifier == null) {
            updateImage();
        }
    }

    @Override
    public void onResourceDownloaded(Resource resource, File file) {
        LogCat.v(TAG, "onResourceDownloaded resource=" + resource + " file=" + file);
        // Downloads for other resources are ignored, and a null file loads nothing.
        if (mResourceIdentifier != null && mResourceIdentifier.equals(resource.getIdentifier())) {
            if (file != null) {
                loadImageFromFile(mResourceIdentifier, file);
            }
        }
    }

    @Override
    public void onViewClick(EosUiViewHolder holder) {
    }

    @Override
    public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites) {
    }

    @Override
    public void onOpen(String ident, InputStream inStream) {
        if (inStream != null) {
            // A null stream leaves the current image in place; otherwise the decoded image is
            // recorded under mResourceIdentifier.
            loadImageFromStream(mResourceIdentifier, inStream);
        }
    }

}
