package com.valvato.app.gearbest.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Picking pictures from the gallery and saving pictures into it by title.
 */
public class GalleryIntentUtils {

    public static Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** Whether a picture with this title is already in the gallery. */
    public static boolean isImageSaved(ContentResolver resolver, String title) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.TITLE + "=?", new String[]{title}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Saves the picture under the title; null when the gallery refused it. */
    public static String saveImageToGallery(ContentResolver resolver, Bitmap bitmap, String title) {
        return MediaStore.Images.Media.insertImage(resolver, bitmap, title, title);
    }
}
