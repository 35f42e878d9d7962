// Stand-in for the image-cropper library (com.theartofdev.edmodo.cropper.CropImage).
// This is a stand-in written from the app's callers; it is not the real library.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen (CropImageActivity) and reads its answer. The screen is started with
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE; it answers RESULT_OK with the cropped image written to a
 * JPEG file (getUri() is its file:// Uri), RESULT_CANCELED when the user backs out, or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with getError() when the image can't be read or written.
 */
public final class CropImage {

    /** The request code start(Activity) uses. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** The result code of a failed crop. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    static final String EXTRA_GUIDELINES = "com.theartofdev.edmodo.cropper.GUIDELINES";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "com.theartofdev.edmodo.cropper.RESULT_ERROR";

    private CropImage() {
    }

    /** A crop of uri; with null the screen first lets the user pick an image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The answer carried by the crop screen's result Intent, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_RESULT_URI) || data.hasExtra(EXTRA_RESULT_ERROR))) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        String error = data.getStringExtra(EXTRA_RESULT_ERROR);
        return new ActivityResult(uri, error == null ? null : new Exception(error));
    }

    /** Options for the crop screen, then start(). */
    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            if (source != null) {
                intent.putExtra(EXTRA_SOURCE, source);
            }
            intent.putExtra(EXTRA_GUIDELINES, guidelines == null ? null : guidelines.name());
            return intent;
        }

        /** Opens the crop screen; its answer comes to activity.onActivityResult. */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What the crop screen answered. */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The file:// Uri of the cropped JPEG (null after an error). */
        public Uri getUri() {
            return uri;
        }

        /** Why the crop failed, or null. */
        public Exception getError() {
            return error;
        }
    }
}
