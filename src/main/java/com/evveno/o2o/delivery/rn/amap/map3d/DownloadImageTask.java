/*
 * Loads a bitmap for a URL off the UI thread and caches it on external storage under a name built
 * from the URL's MD5 and its extension. Either constructor runs init to create the cache
 * directory. doInBackground tries the cached file first; if that fails, it downloads the image,
 * decodes it and re-encodes it into that file. onPostExecute then hands the result, on the UI
 * thread, to whichever of the ImageView or callback was supplied.
 */
package com.evveno.o2o.delivery.rn.amap.map3d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.evveno.o2o.delivery.common.Common;
import com.evveno.o2o.delivery.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private Activity activity;
    /**
     * Each constructor sets exactly one of iCallback and bmImage, so onPostExecute null-checks
     * both.
     */
    private ICallback iCallback;
    private ImageView bmImage;
    /**
     * Stays null if init throws before assigning it.
     */
    private File saveDir;

    public DownloadImageTask(ImageView bmImage, Activity activity) {
        this.bmImage = bmImage;
        this.activity = activity;
        init();
    }

    public DownloadImageTask(ICallback callback, Activity activity) {
        this.iCallback = callback;
        this.activity = activity;
        init();
    }


    private void init() {
        try {
            // The folder is SAVE_DIR_PREFIX, then the app's package name, then images/, resolved
            // against the external storage root, so each package gets its own image folder.
            String name = Constant.SAVE_DIR_PREFIX + activity.getPackageName() + File.separator + "images" + File.separator;
            File sdCard = Environment.getExternalStorageDirectory();
            this.saveDir = new File(sdCard, name);
            // mkdirs also creates missing parent folders; its result is not checked.
            if (!this.saveDir.exists()) {
                this.saveDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bm = null;
        // Only the first URL is used; any further arguments passed to execute are ignored.
        String urlStr = urls[0];
        String extension = Common.getExtension(urlStr);
        // A blank extension means no cache file, and file stays null.
        boolean isImage = !isBlank(extension);
        boolean existsInStorage = false;
        File file = null;
        if (isImage) {
            // Identical URLs share one cache file, named <md5>.<extension>; for example, a .png
            // URL gives <md5>.png.
            String fileName = Common.getMD5(urlStr) + "." + extension;
            file = new File(this.saveDir, fileName);
            existsInStorage = file.exists();
        }
        if (existsInStorage) {
            bm = getBitmapFromStorage(file);
        }
        // A cached file that decodes to null falls through to a fresh download, which overwrites
        // it.
        if (bm != null) {
            return bm;
        }
        // Without an extension there is no cache file; download without saving
        bm = getBitmapFromUrl(urlStr, file == null ? null : file.getName());
        return bm;
    }

    @Override
    protected void onPostExecute(Bitmap bitmapResult) {
        // The ImageView is updated only with a non-null bitmap, but the callback is invoked even
        // when loading failed, and then receives null.
        if (bitmapResult != null && bmImage != null) {
            bmImage.setImageBitmap(bitmapResult);
        }
        if (iCallback != null) {
            iCallback.success(bitmapResult);
        }
    }

    /**
     * Decodes the network stream directly. When fileName is set, it re-encodes the decoded bitmap
     * into the cache at quality 100 rather than copying the raw bytes. Only exact png, jpg and
     * jpeg extensions get an encoder.
     */
    private Bitmap getBitmapFromUrl(String urlStr, String fileName) {
        Bitmap bm = null;
        InputStream in = null;
        OutputStream op = null;
        try {
            URL urlObj = new URL(urlStr);
            in = urlObj.openStream();
            bm = BitmapFactory.decodeStream(in);
            if (!isBlank(fileName)) {
                File file = new File(this.saveDir, fileName);
                // Any existing file is deleted first so the new encoding replaces it.
                if (file.exists()) {
                    file.delete();

                }
                op = new FileOutputStream(file);
                String extension = Common.getExtension(fileName);
                if (extension.equals("png")) {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, op);
                } else if (extension.equals("jpg") || extension.equals("jpeg")) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, op);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so an error closing the input still lets the output be
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (op != null) {
                try {
                    op.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Decodes as ARGB_8888; any exception returns null, which doInBackground treats as a cache
     * miss.
     */
    private Bitmap getBitmapFromStorage(File file) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Copies the stream into a file in saveDir in 4 KB chunks; the input stream is left open for
     * the caller to close.
     */
    private void saveToFile(String fileName, InputStream stream) {
        OutputStream op = null;
        try {
            File file = new File(this.saveDir, fileName);
            op = new FileOutputStream(file);
            byte[] bytes = new byte[4 * 1024];
            int cnt;
            while ((cnt = stream.read(bytes)) != -1) {
                op.write(bytes, 0, cnt);
            }
            op.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (op != null) {
                try {
                    op.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null, empty and whitespace-only strings count as blank.
     */
    private boolean isBlank(String str) {
        if (str == null || str.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Called from onPostExecute on the UI thread; bitmap is null when both the cache and the
     * download failed.
     */
    public interface ICallback {
        void success(Bitmap bitmap);
    }
}
