/*
 * Provides a form field that holds one profile image, taken from the gallery, the camera or a
 * contact photo, and shows it as an avatar in a list item. A picked or captured image has its EXIF
 * rotation applied and is scaled against the width and height in the field model's content (512
 * when neither is set). It then becomes mActualBitmap, and updateView draws the avatar from it.
 * Camera capture writes into a cache file shared through a FileProvider URI. That URI is granted
 * to the camera app, and the result handler in onActivityResult reads and then deletes the file. A
 * gallery pick that fails on storage permission parks its URI in mSelectedImageUri and retries in
 * onResume. For requests the image is sent as Base64 PNG, or as the literal "keep" when unchanged.
 * Across instance state the bitmap itself goes to SharedPreferences under its SHA-512 key, and
 * only that key goes into the Bundle.
 */
package de.rendavia.mticket.view.viewtypes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.PermissionUtils;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import haf.CaptureImageAction;
import haf.DeleteImageAction;
import androidx.exifinterface.media.ExifInterface;
import androidx.core.content.FileProvider;
import com.google.gson.JsonObject;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ViewTypeProfileImage extends ViewType {
    private static final String TAG = "ViewTypeProfileImage";
    /**
     * SharedPreferences file that holds the Base64 JPEG between saveInstanceState and
     * restoreInstanceState, so the Bundle only stores the hash key.
     */
    private static final String SHARED_PREF_FILE_FOR_PARCEL = "viewTypeProfileImage";
    private static final String TAG_TEMP_URI = "TEMP_URI";
    private static final String TAG_TEMP_FILE = "TEMP_FILE";
    private static final String TAG_BITMAP = "BITMAP";
    private static final String TAG_USER_SET_VALUE = "USER_SET_VALUE";
    private static final String TAG_VALUE_IS_MODIFIED = "VALUE_IS_MODIFIED";
    private static final String TAG_IMAGE_DATA = "IMAGE_DATA";
    /**
     * Incoming value that forceSetValue treats as "leave the image as it is"; putJsonValue sends
     * the same literal when the image was not modified.
     */
    private static final String VALUE_PLACEHOLDER_KEEP = "keep";
    private static final String KEY_SELECTED_URI = "SELECTED_URI";

    /**
     * Request codes that onActivityResult uses to route results; REQUEST_CAPTURE_PERMISSION is
     * also passed to requestPermissions, and a result carrying it restarts the capture.
     */
    private static final int REQUEST_CAPTURE = 10;
    private static final int REQUEST_PICK = 11;
    private static final int REQUEST_CAPTURE_PERMISSION = 12;

    private static final int CAMERA_PERMISSIONS = 3;

    /**
     * READ_MEDIA_IMAGES is a compile-time string constant, so using it on older API levels
     * compiles and only triggers this lint warning.
     */
    @SuppressLint("InlinedApi")
    private static final String PERM_READ_EXTERNAL_STORAGE = Manifest.permission.READ_MEDIA_IMAGES;

    /**
     * FileProvider URI of the current capture temp file; set by genTempImageUri and cleared, with
     * its grants revoked, by revokeGrantedUri.
     */
    private Uri mGrantedUri = null;

    /**
     * Absolute path of the capture temp file; after capture it is read for EXIF and decoded, then
     * deleted.
     */
    private String mTempFileName = null;
    /**
     * The current image; recycled whenever setNormalizeBitmap or setBitmap replaces it, so callers
     * of getBitmap must not keep it past a change.
     */
    private Bitmap mActualBitmap;
    /**
     * EXIF orientation of the last capture or pick, applied once in setNormalizeBitmap.
     */
    private int mOrientation;

    private EosUiViewHolderListItem mHolder;

    /**
     * When true, updateView rebuilds the avatar drawable from mActualBitmap and then clears the
     * flag.
     */
    private boolean mNeedsUpdate = true;

    private boolean mUserSetValue = false;

    /**
     * When false, putJsonValue sends "keep" instead of the image bytes.
     */
    private boolean mValueIsModified;

    private boolean mPutJsonValue = true;

    /**
     * Picked image URI waiting for storage permission; onResume takes it and tries to load it once
     * more.
     */
    private Uri mSelectedImageUri = null;

    public ViewTypeProfileImage(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The grant is revoked before the file is removed; the delete result is not checked.
     */
    private void deleteTempFile() {
        revokeGrantedUri();
        if (mTempFileName != null) {
            final File tempFile = new File(mTempFileName);
            tempFile.delete();
            mTempFileName = null;
        }
    }

    /**
     * The new file name is unique per millisecond; only the path is chosen here, and the camera
     * app creates the content. Any earlier temp file is deleted first.
     */
    private void genTempImageUri() {
        deleteTempFile();
        final File dir = new File(getContext().getCacheDir(), "tickeos_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, "profile_" + System.currentTimeMillis() + ".jpg");

        mTempFileName = file.getAbsolutePath();

        // getUriForFile only succeeds if this authority matches a FileProvider declared for the
        // app that covers the cache subfolder.
        mGrantedUri = FileProvider.getUriForFile(getContext(),
                getContext().getPackageName() + ".tickeos_fileprovider", file);
    }

    /**
     * Scopes Bundle keys to this class, so several view types can share one Bundle without
     * clashing.
     */
    private String getStateTag(final String tag) {
        return super.getStateTag(ViewTypeProfileImage.class, tag);
    }

    /**
     * FileNotFoundException and SecurityException from openInputStream reach the caller;
     * tryLoadExternalImage uses the SecurityException to decide on permission handling.
     */
    private void loadImage(@NonNull final Uri imageUri) throws FileNotFoundException {
        InputStream is = null;
        try {
            is = getContext().getContentResolver().openInputStream(imageUri);
            loadImage(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                    LogCat.stackTrace(TAG, ignore);
                }
            }
        }
    }

    private void revokeGrantedUri() {
        if (mGrantedUri != null) {
            getContext().revokeUriPermission(mGrantedUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mGrantedUri = null;
        }
    }

    /**
     * Recycles the input, so only the returned bitmap may be used afterwards.
     */
    private static Bitmap rotateImage(final Bitmap image, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap rotatedImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                image.getHeight(), matrix, true);
        image.recycle();
        return rotatedImage;
    }

    /**
     * Only the three pure rotations are handled; normal, mirrored or transposed orientations
     * return the same bitmap untouched.
     */
    private static Bitmap rotateImageIfRequired(final Bitmap image, final int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(image, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(image, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(image, 270);
            default:
                return image;
        }
    }

    /**
     * Example as written: source 2000x1000 with maxX=maxY=512 gives target 512 and 512, widthScale
     * 0.256 and heightScale 0.512. The max is 0.512, so the result is 1024x512.
     */
    private static Bitmap scaleBitmap(final Bitmap source, final int maxX, final int maxY, boolean smooth) {
        final int targetWidth = Math.min(maxX, source.getWidth());
        final int targetHeight = Math.min(maxY, source.getWidth());
        final float sourceWidth = source.getWidth();
        final float sourceHeight = source.getHeight();
        final float widthScale = targetWidth / sourceWidth;
        final float heightScale = targetHeight / sourceHeight;

        // Taking the larger ratio makes the result cover the target size on both axes rather than
        // fit inside it.
        float scaleRatio = Math.max(widthScale, heightScale);

        // The only caller passes smooth=false, so images smaller than the target keep their size.
        if (!smooth) {
            // Only downscale, never upscale
            if (scaleRatio > 1) {
                scaleRatio = 1;
            }
        }

        // Casting truncates, so results can come out one pixel smaller than the exact product.
        final int resultWidth = (int) (sourceWidth * scaleRatio);
        final int resultHeight = (int) (sourceHeight * scaleRatio);

        final Bitmap outBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);

        // Keeps the source density so the drawable is sized the same as the source would be.
        outBitmap.setDensity(source.getDensity());

        final Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(Color.RED);
        // The canvas transform does the resizing while the bitmap is drawn at the origin; the
        // source is not recycled here.
        canvas.scale(scaleRatio, scaleRatio);
        canvas.drawBitmap(source, 0, 0, null);

        return outBitmap;
    }

    /**
     * Bounds come from the model content, and zero or negative means unset. Width 300 with height
     * 0 becomes 300x300, both unset becomes 512x512, and 200x100 stays as is.
     */
    private void setNormalizeBitmap(Bitmap bitmap) {
        int maxWidth = getModel().getContent().getWidth();
        if (maxWidth <= 0) {
            maxWidth = 0;
        }
        int maxHeight = getModel().getContent().getHeight();
        if (maxHeight <= 0) {
            maxHeight = 0;
        }

        if (maxWidth == 0 && maxHeight == 0) {
            maxWidth = 512;
            maxHeight = 512;
        } else if (maxWidth == 0) {
            maxWidth = maxHeight;
        } else if (maxHeight == 0) {
            maxHeight = maxWidth;
        }

        // The old image is recycled before the new one is stored; the incoming bitmap is a
        // different instance decoded by loadImage.
        if (mActualBitmap != null) {
            mActualBitmap.recycle();
        }

        bitmap = rotateImageIfRequired(bitmap, mOrientation);
        mActualBitmap = scaleBitmap(bitmap, maxWidth, maxHeight, false);
        // Marks the value as new so it is redrawn, sent as Base64 rather than "keep", and reported
        // to the layout manager.
        mNeedsUpdate = true;
        mValueIsModified = true;
        resetError();
        updateView();
        getLayoutFieldManager().onValueChanged();
    }

    /**
     * The URI is stored again only if the user confirms, so cancelling drops the pending load.
     * After confirmation the fragment requests the permission, and onResume retries.
     */
    private void showReadStorageDialog(@NonNull final Uri uri) {
        // Clear it for the next try
        mSelectedImageUri = null;
        CustomInfoDialog.build(getContext(),
                        R.string.eos_ms_tickeos_title_need_permission_storage,
                        R.string.eos_ms_tickeos_msg_permission_required_profilepicture)
                        .setNegativeButton(R.string.eos_ms_dialog_cancel, null)
                        .setPositiveButton(R.string.eos_ms_dialog_set, (dialog1, which) -> {
                            mSelectedImageUri = uri;
                            getFragment().notifyFieldPermissionRequired(PERM_READ_EXTERNAL_STORAGE);
                        })
                        .show();
    }

    /**
     * allowDialog is false for the retry from onResume, so a second failure does not ask again and
     * loop.
     */
    private void tryLoadExternalImage(@NonNull final Uri uri, final boolean allowDialog) {
        try {
            loadImage(uri);
        } catch (FileNotFoundException e) {
            LogCat.stackTrace(TAG, e);
        } catch (SecurityException e) {
            // Signals that the permission for the file uri could not be obtained.
            // If possible, request the permission and try again...
            LogCat.w(TAG, "tryLoadExternalImage: SecurityException");
            // If the permission is not declared in the manifest it cannot be requested, so the
            // failure is only logged.
            if (!PermissionUtils.hasManifestPermission(getContext(), PERM_READ_EXTERNAL_STORAGE)) {
                LogCat.e(TAG, "tryLoadExternalImage: permission READ_EXTERNAL_STORAGE is not enabled");
            } else if (ContextCompat.checkSelfPermission(getContext(), PERM_READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (allowDialog) {
                    if (getFragment().shouldShowRequestPermissionRationale(PERM_READ_EXTERNAL_STORAGE)) {
                        showReadStorageDialog(uri);
                    } else {
                        mSelectedImageUri = uri;
                        getFragment().notifyFieldPermissionRequired(PERM_READ_EXTERNAL_STORAGE);
                    }
                }
            } else {
                // The permission is granted and loading still fails, so the user is told with a
                // toast.
                LogCat.e(TAG, "tryLoadExternalImage: permission is enabled but load failed");
                Toast.makeText(getContext(), R.string.eos_ms_tickeos_msg_image_pick_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Applies an external Base64 value only while no image is held; null and "keep" only refresh
     * the view.
     */
    @Override
    public void forceSetValue(final String value) {
        resetCorrectionMessage();
        resetError();
        if (value != null && !VALUE_PLACEHOLDER_KEEP.equals(value)) {
            byte[] array = Base64.decode(value, Base64.DEFAULT);
            if (mActualBitmap == null) {
                final String contentValue = getDefaultValueFromContent();
                // The value counts as modified only if it differs from the content default, where
                // a missing default is treated as an empty string.
                mValueIsModified = !value.equals(contentValue != null ? contentValue : "");
                mActualBitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
                mNeedsUpdate = true;
                getLayoutFieldManager().onValueChanged();
            }
        }
        updateView();
    }

    public Bitmap getBitmap() {
        return mActualBitmap;
    }

    /**
     * PNG is lossless, so the quality argument has no effect; returns null when there is no image.
     */
    public byte[] getData() {
        if (mActualBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mActualBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } else {
            return null;
        }
    }

    public boolean hasBitmap() {
        return mActualBitmap != null;
    }

    /**
     * The label flag is ignored; the field is empty exactly when no bitmap is held.
     */
    @Override
    public boolean isEmpty(final boolean label) {
        return mActualBitmap == null;
    }

    /**
     * Asks for the high-resolution contact photo; a contact without a photo yields a null stream,
     * which is reported as FileNotFoundException.
     */
    public void loadContactImage(@NonNull final Uri contactImageUri) throws FileNotFoundException {
        InputStream is = null;
        try {
            is = ContactsContract.Contacts.openContactPhotoInputStream(
                    getContext().getContentResolver(),
                    contactImageUri, true);
            if (is == null) {
                throw new FileNotFoundException();
            }
            loadImage(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogCat.stackTrace(TAG, e);
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CAPTURE_PERMISSION) {
            startImageCapture();
        } else if (requestCode == REQUEST_CAPTURE) {
            // The camera app's grant is revoked whatever the result, including on cancel.
            revokeGrantedUri();
            if (resultCode == Activity.RESULT_OK) {
                mUserSetValue = true;
                try {
                    // If EXIF reading fails, mOrientation keeps its previous value.
                    ExifInterface exifReader = new ExifInterface(mTempFileName);
                    mOrientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    LogCat.v(TAG, "mOrientation: " + mOrientation);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadImage(mTempFileName);
                // The temp file is deleted only after the image was decoded from it.
                deleteTempFile();
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                mUserSetValue = true;
                Uri uri = data.getData();
                if (uri != null) {
                    // Reset first so an unreadable EXIF block means no rotation rather than a
                    // stale value.
                    mOrientation = ExifInterface.ORIENTATION_NORMAL;
                    // A separate stream is opened for EXIF because loadImage opens and consumes
                    // its own.
                    try (InputStream exifStream = getContext().getContentResolver().openInputStream(uri)) {
                        if (exifStream != null) {
                            ExifInterface exifReader = new ExifInterface(exifStream);
                            mOrientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            LogCat.v(TAG, "mOrientation: " + mOrientation);
                        }
                    } catch (IOException | SecurityException e) {
                        e.printStackTrace();
                    }
                    tryLoadExternalImage(uri, true);
                }
            }
        } else {
            // Any other request code is passed on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the retry, so a failed retry is not repeated on later resumes unless a
        // new URI is parked.
        Uri uri = mSelectedImageUri;
        mSelectedImageUri = null;
        if (uri != null) {
            tryLoadExternalImage(uri, false);
        }
    }

    @Override
    public void onViewClick(EosUiViewHolder holder) {
        // Pick and capture are always offered; delete is offered only when an image is present.
        final AlertDialog.Builder builder = CustomInfoDialog.build(getContext(), R.string.eos_ms_tickeos_msg_pick_or_capture_profileimage);
        builder.setPositiveButton(R.string.eos_ms_tickeos_btn_profileimage_pick, (dialog, which) -> startImagePicker());
        builder.setNeutralButton(R.string.eos_ms_tickeos_btn_profileimage_capture, new CaptureImageAction(0, this));
        if (mActualBitmap != null) {
            builder.setNegativeButton(R.string.eos_ms_tickeos_btn_delete, new DeleteImageAction(0, this));
        }
        builder.show();
    }

    /**
     * Click handler for delete; the dialog and index are unused. setBitmap(null) empties the
     * field, after which putJsonValue sends nothing.
     */
    public static void onDeleteImageClick(ViewTypeProfileImage viewTypeProfileImage, DialogInterface dialogInterface, int i) {
        viewTypeProfileImage.setBitmap(null);
    }

    /**
     * Click handler for capture; the dialog and index are unused.
     */
    public static void onCaptureImageClick(ViewTypeProfileImage viewTypeProfileImage, DialogInterface dialogInterface, int i) {
        viewTypeProfileImage.startImageCapture();
    }

    @Override
    public void putJsonValue(final JsonObject requestBlock, final boolean isPaymentRequest, final boolean isPositions) {
        // Nothing is added when sending is disabled or no image is present.
        if (!mPutJsonValue || mActualBitmap == null) {
            return;
        }

        if (!mValueIsModified) {
            addPropertyToRequestBlock(requestBlock, "keep");
        } else {
            addPropertyToRequestBlock(requestBlock, Base64.encodeToString(getData(), Base64.NO_WRAP));
        }
    }

    @Override
    public void restoreInstanceState(final Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // Restores the pending capture state so a camera result that arrives after recreation can
        // still find the temp file.
        mGrantedUri = savedInstanceState.getParcelable(getStateTag(TAG_TEMP_URI));
        mTempFileName = savedInstanceState.getString(getStateTag(TAG_TEMP_FILE));
        if (getContext() != null) {
            final SharedPreferences prefs = getContext().getSharedPreferences(SHARED_PREF_FILE_FOR_PARCEL, Context.MODE_PRIVATE);
            // The Bundle holds only the hash; the Base64 JPEG is read from preferences by that
            // key, and the file is cleared afterwards so it is used once.
            final String hash = savedInstanceState.getString(getStateTag(TAG_BITMAP));
            if (hash != null) {
                final byte[] data = Base64.decode(prefs.getString(hash, null), Base64.NO_WRAP);
                mActualBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                prefs.edit().clear().apply();
            }
        }
        mUserSetValue = savedInstanceState.getBoolean(getStateTag(TAG_USER_SET_VALUE));
        mValueIsModified = savedInstanceState.getBoolean(getStateTag(TAG_VALUE_IS_MODIFIED));
        mSelectedImageUri = savedInstanceState.getParcelable(getStateTag(KEY_SELECTED_URI));
        // Forces the avatar to be redrawn from the restored bitmap.
        mNeedsUpdate = true;
        updateView();
    }

    @Override
    public void saveInstanceState(final Bundle outState) {
        super.saveInstanceState(outState);
        // The temp URI and path are saved so onActivityResult still works if the activity is
        // recreated while the camera is open.
        outState.putParcelable(getStateTag(TAG_TEMP_URI), mGrantedUri);
        outState.putString(getStateTag(TAG_TEMP_FILE), mTempFileName);
        if (getContext() != null) {
            final SharedPreferences.Editor editor =
                    getContext().getSharedPreferences(SHARED_PREF_FILE_FOR_PARCEL, Context.MODE_PRIVATE).edit();
            if (mActualBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Saved as JPEG at quality 100, unlike getData's PNG, and keyed by the SHA-512 of
                // the Base64 text.
                mActualBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                final String base64Jpeg = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                final String hash = HashAlgorithms.getSha512(base64Jpeg);
                editor.putString(hash, base64Jpeg);
                outState.putString(getStateTag(TAG_BITMAP), hash);
            } else {
                // Writing null removes any entry under this key; the Bundle gets no hash, so
                // restore leaves the bitmap untouched.
                editor.putString(getStateTag(TAG_BITMAP), null);
            }
            editor.apply();

        }
        outState.putBoolean(getStateTag(TAG_USER_SET_VALUE), mUserSetValue);
        outState.putBoolean(getStateTag(TAG_VALUE_IS_MODIFIED), mValueIsModified);
        outState.putParcelable(getStateTag(KEY_SELECTED_URI), mSelectedImageUri);
    }

    /**
     * Passing the current instance does nothing, and null clears the image. Unlike
     * setNormalizeBitmap, this does not call onValueChanged.
     */
    public void setBitmap(final Bitmap bitmap) {
        if (bitmap == mActualBitmap) {
            return;
        }

        if (mActualBitmap != null) {
            mActualBitmap.recycle();
        }

        mValueIsModified = true;
        resetError();

        mActualBitmap = bitmap;
        mNeedsUpdate = true;
        updateView();
    }

    public void setPutJsonValue(boolean putJsonValue) {
        mPutJsonValue = putJsonValue;
    }

    public void startImageCapture() {
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A fresh temp URI is made on each attempt, and genTempImageUri drops the previous one.
        genTempImageUri();
        final Uri uri = mGrantedUri;

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final ComponentName componentName = captureIntent.resolveActivity(getContext().getPackageManager());
        if (componentName != null) {
            // Camera permission only has to be requested when the app declares it; if it is
            // declared and not granted, the request goes out and capture stops here until it is
            // retried.
            if (PermissionUtils.hasManifestPermission(getContext(), Manifest.permission.CAMERA)) {
                if (!checkCameraPermission()) {
                    getFragment().requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAPTURE_PERMISSION);
                    return;
                }
            }
            // The write and read grant goes to the exact package that handles the intent, and
            // setComponent pins the intent to that package.
            getContext().grantUriPermission(
                    componentName.getPackageName(),
                    uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mGrantedUri = uri;
            captureIntent.setComponent(componentName);
            startActivityForResult(captureIntent, REQUEST_CAPTURE);
        } else {
            CustomErrorDialog.build(getContext(), R.string.eos_ms_tickeos_msg_capture_activity_not_found).show();
        }
    }

    public void startImagePicker() {
        try {
            final Intent imgPickerIntent;
            // API 33 and higher use the system photo picker; older versions use ACTION_PICK
            // filtered to images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                imgPickerIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            } else {
                imgPickerIntent = new Intent(Intent.ACTION_PICK);
                imgPickerIntent.setType("image/*");
            }
            startActivityForResult(imgPickerIntent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            CustomErrorDialog.build(getContext(), R.string.eos_ms_tickeos_msg_image_pick_activity_not_found).show();
        }
    }

    @Override
    public void updateView(final EosUiViewHolder holder, final String mCorrerctionMessageModified, final int mStatusNew) {
        // Status 1 triggers the internal refresh first; the headline is set again after super so
        // the model label wins.
        if (mStatusNew == 1) {
            updateView();
        }
        super.updateView(holder, mCorrerctionMessageModified, mStatusNew);
        mHolder.setHeadlineText(getLayoutFieldManager().getModel().getLabel());
    }

    /**
     * The holder is kept here, and every path into updateView depends on it, so this must run
     * before forceSetValue, setBitmap or restoreInstanceState.
     */
    @Override
    public EosUiViewHolderListItem onCreateView(LayoutInflater inflater, BaseLayoutField field) {
        EosUiListItem mListItem = new EosUiListItem(getContext(), null, R.attr.eosUiListItemAvatarStyle);
        mHolder = new EosUiViewHolderListItem(mListItem);
        mHolder.setHeadlineText(field.getLabel());
        mHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_placeholder_image);
        return mHolder;
    }

    private void updateView() {
        if (mActualBitmap == null) {
            // A stored Base64 value is decoded into the bitmap. setBitmap re-enters updateView and
            // draws it, and setCurrentValue(null) stops it being decoded again.
            if (hasValue()) {
                byte[] array = Base64.decode(getValue(), Base64.NO_WRAP);
                setBitmap(BitmapFactory.decodeByteArray(array, 0, array.length));
                mHolder.setAvatarDrawable(new BitmapDrawable(getResources(), mActualBitmap), false);
                setCurrentValue(null);
            } else {
                // static call on the nested class; the cast avoids the clash with the field of the same name
                mHolder.setAvatarDrawable(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.eos_ms_tickeos_default_user_image, getContext().getTheme()), false);
            }
        } else if (mNeedsUpdate) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), getBitmap());
            mHolder.setAvatarDrawable(drawable, false);
            mNeedsUpdate = false;
        }
        // Uses the model label when the manager, the model and the label are all present, and the
        // edit hint otherwise.
        if(getLayoutFieldManager() != null && getLayoutFieldManager().getModel() != null && getLayoutFieldManager().getModel().getLabel() != null) {
            mHolder.setHeadlineText(getLayoutFieldManager().getModel().getLabel());
        } else {
            mHolder.setHeadlineText(getResources().getString(R.string.eos_ms_tickeos_fieldhint_profileimage_edit));
        }
    }

    /**
     * setNormalizeBitmap keeps a scaled copy, so the decoded bitmap is recycled afterwards; an
     * undecodable stream is only logged.
     */
    private void loadImage(@NonNull final InputStream stream) {
        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap != null) {
            setNormalizeBitmap(bitmap);
            bitmap.recycle();
        } else {
            LogCat.e(TAG, "loadImage: failed to decode image");
        }
    }

    /**
     * Same as the stream variant but decodes from a file path, used for the capture temp file.
     */
    private void loadImage(final String filename) {
        final Bitmap bitmap = BitmapFactory.decodeFile(filename); //reading the file
        if (bitmap != null) {
            setNormalizeBitmap(bitmap);
            bitmap.recycle();
        } else {
            LogCat.e(TAG, "loadImage: failed to decode image");
        }
    }

}
