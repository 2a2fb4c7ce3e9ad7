// Stand-in for TakePhoto (org.devio.takephoto): starts the gallery (ACTION_GET_CONTENT) or the camera
// (ACTION_IMAGE_CAPTURE into the given Uri) and reports the image file in onActivityResult.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK_FROM_GALLERY = 1001;
    private static final int RC_PICK_FROM_CAPTURE = 1002;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
    }

    /**
     * The real TakePhoto compresses each picked or taken image by this config and shows a progress
     * dialog during compression when the flag is true; this stub ignores both arguments, so
     * nothing is compressed and no dialog is shown.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // Not applied: callers read only the original image path.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri uri = requestCode == RC_PICK_FROM_CAPTURE ? outPutUri : (data == null ? null : data.getData());
        String path = uri == null ? null : toFilePath(uri);
        if (path == null) {
            listener.takeFail(null, "image not found");
        } else {
            listener.takeSuccess(new TResult(new TImage(path)));
        }
    }

    /** A file Uri gives its path; any other Uri is copied into a file in the app's cache. */
    private String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
