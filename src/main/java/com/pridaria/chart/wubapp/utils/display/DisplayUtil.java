/*
 * Screen-size reads, view measuring and image shrinking. compressImageFromBitmap reads the image's
 * size first, picks a power-of-two sample, decodes once at that sample and writes a JPEG to the
 * application's cache directory.
 */
package com.pridaria.chart.wubapp.utils.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.pridaria.chart.wubapp.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕尺寸与图片压缩
 */
public class DisplayUtil {

    public static int getDensity_Width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDensity_Height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 测量控件的高度
     */
    public static int getViewMeasuredHeight(View view) {
        // Measuring with UNSPECIFIED lets the view take its natural height. The view need not be
        // laid out yet.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 把图片缩小到不超过给定宽高, 存为JPEG, 返回新文件的路径(失败时返回原路径)
     */
    public static String compressImageFromBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The loop doubles until both sides fit. For a 4000-wide image and maxWidth 1000, it goes
        // 1 → 2 → 4 and stops because 4000 is not greater than 4000, so the decode is about 1000
        // wide.
        while (options.outWidth > maxWidth * sample || options.outHeight > maxHeight * sample) {
            sample *= 2;
        }
        // The flag must be cleared, or the second decode returns no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file the decoder can't read keeps the caller's original path.
        if (bitmap == null) {
            return path;
        }
        // The name comes from the current time, so each call writes a new cache file.
        File file = new File(BaseApplication.newInstance().getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
