package com.miderel.Compressor_Imge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Where the KYC screen keeps a camera photo and its crop, and the file path behind a picked image.
 */
public class BitmapUtils {

    /** The shared temp folder for camera photos, created when missing; the path ends with "/". */
    public static String getTempFolderPath() {
        File folder = new File(Environment.getExternalStorageDirectory(), "temp");
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    /** The file path of a media store image, else the path of the uri itself. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /** The one file a crop writes to and is read back from. */
    public static File getOutputMediaFile(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        folder.mkdirs();
        return new File(folder, "crop_temp.jpg");
    }
}
