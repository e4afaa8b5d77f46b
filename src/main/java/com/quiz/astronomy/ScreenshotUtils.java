package com.quiz.astronomy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures a view and stores it as a JPEG for sharing.
 */
public class ScreenshotUtils {

    /**
     * Returns null when the view has not been laid out yet, so there is nothing to capture.
     */
    public static Bitmap getScreenShot(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The app's folder on external storage, made when missing.
     */
    public static File getMainDirectoryName(Context context) {
        File mainDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        return mainDir;
    }

    public static File store(Bitmap bitmap, String fileName, File directory) {
        File file = new File(directory, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
