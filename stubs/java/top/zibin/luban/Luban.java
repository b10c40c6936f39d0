// Stand-in for the Luban picture compressor: on a worker thread, samples the picture down until its
// longer side fits the gear's limit and writes it as JPEG into the app's cache dir under the given
// file name; onStart, then onSuccess or onError, on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Collects the file, gear, name and listener, then starts one compression per launch call; the
 * listener must be set before launch, since every callback uses it directly.
 */
public class Luban {
    public static final int THIRD_GEAR = 3;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private int gear = THIRD_GEAR;
    private String filename;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public Luban launch() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
        return this;
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + file);
        }
        int maxSide = gear == THIRD_GEAR ? 1280 : 640;
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: in third gear, a 4000-pixel side
        // goes 4000, 2000, 1000, giving 4. Any gear other than THIRD_GEAR allows 640.
        while (longer / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        File out = new File(context.getCacheDir(), filename != null ? filename : System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream stream = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }
}
