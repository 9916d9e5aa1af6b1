/*
 * Resolves the app's storage directories and starts the system album, camera and crop screens with
 * startActivityForResult, so each result comes back to the calling activity under the given
 * request code. Crop output is written to a file path exposed through the app's FileProvider.
 */
package com.belnelia.news.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's storage directories, and the album, camera and crop screens of the avatar.
 */
public class PhotoUtils {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's storage root, ending in "/": external app storage when mounted, else internal.
     */
    public static String getStoragePath() {
        // getExternalFilesDir can return null even while storage is mounted, so the next line also
        // falls back to internal storage in that case.
        File root = hasExternalStorage() ? UiUtils.getContext().getExternalFilesDir(null) : null;
        if (root == null) root = UiUtils.getContext().getFilesDir();
        // File.getPath drops any trailing separator, so "/" is added back here.
        return root.getPath() + "/";
    }

    /**
     * A directory under the storage root, created when missing, ending in "/".
     */
    public static String getDirPath(String subDir) {
        File dir = new File(getStoragePath() + subDir);
        // mkdirs creates any missing parents and does nothing when the directory already exists.
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    public static String getDownloadDir() {
        return getDirPath("download");
    }

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // These flags let the camera app write its picture to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops src to a 1:1 image written to outPath (through the app's FileProvider).
     */
    public static void cropImage(Uri src, Activity activity, int requestCode, String outPath) {
        // The authority must match the FileProvider declared as this package name plus
        // ".provider", or getUriForFile throws.
        Uri out = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(outPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the crop result is written to the output Uri instead of coming
        // back in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        // Putting the output Uri in ClipData makes the grant flags cover it as well as the source
        // Uri set as data.
        intent.setClipData(ClipData.newRawUri("output", out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
