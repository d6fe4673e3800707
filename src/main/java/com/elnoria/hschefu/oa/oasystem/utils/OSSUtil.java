/*
 * Wraps a single lazily built OSS client for background uploads. uploadFile, uploadData and
 * uploadVideo each build a put request under a fresh key from key() and pass it to put, which
 * moves every progress, success and failure callback onto the main thread. addQueue first runs an
 * image through compress, then reports the result by changing its bean and posting it rather than
 * through a caller's callback. The bucket and client settings are read from properties once, when
 * instance() first builds the object.
 */
package com.elnoria.hschefu.oa.oasystem.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean;
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Uploads files to the OA file store (OSS; endpoint, bucket and keys from app.properties). A file
 * is stored under "&lt;dir&gt;/&lt;random name&gt;&lt;extension&gt;" and that key is what the callbacks
 * report; StringUtils.checkImgUrl makes it a full address. Queued images report back by posting
 * their UploadImageBean on the EventBus, with isUpdate 200 (stored, img set) or 500 (failed).
 */
public class OSSUtil {

    /**
     * Only onSuccess must be written; put calls all three on the main thread, and onSuccess gets
     * the stored object key, not a full address.
     */
    public interface ossUploadCallBack {
        void onSuccess(String path);

        default void onFailure(String err) {
        }

        default void onProgress(int progress) {
        }
    }

    /**
     * These two values are written into UploadImageBean.isUpdate by addQueue.
     */
    public static final int UPLOADED = 200;
    public static final int FAILED = 500;

    private static OSSUtil instance;

    private final OSS oss;
    private final String bucket;
    /**
     * Posts the client's callbacks, which arrive on its own threads, to the main thread so
     * callbacks may touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private OSSUtil() {
        bucket = PropertyHelper.getProperties("oss.bucket");
        oss = new OSSClient(ContextHandler.getApplication(), PropertyHelper.getProperties("oss.endpoint"),
                new OSSPlainTextAKSKCredentialProvider(PropertyHelper.getProperties("oss.access.key"),
                        PropertyHelper.getProperties("oss.access.secret")));
    }

    /**
     * Synchronized so two threads calling it first cannot each build a client.
     */
    public static synchronized OSSUtil instance() {
        if (instance == null) instance = new OSSUtil();
        return instance;
    }

    private static String key(String dir, String path) {
        // The extension is kept only when the last dot comes after the last slash: "/a.b/photo"
        // gets none, "/sd/p.jpg" gets ".jpg", and a null path gets none.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        // The random UUID without its hyphens gives a 32-character name, so two uploads of the
        // same file get different keys.
        return dir + "/" + UUID.randomUUID().toString().replace("-", "") + extension;
    }

    private OSSAsyncTask<PutObjectResult> put(PutObjectRequest request, ossUploadCallBack callBack) {
        request.setProgressCallback((r, current, total) ->
                main.post(() -> callBack.onProgress(total == 0 ? 100 : (int) (current * 100 / total))));
        return oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                main.post(() -> callBack.onSuccess(r.getObjectKey()));
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                // The client error's message wins over the service error's; err stays null when
                // neither is set.
                String err = clientException != null ? clientException.getMessage()
                        : serviceException != null ? serviceException.getMessage() : null;
                main.post(() -> callBack.onFailure(err));
            }
        });
    }

    public OSSAsyncTask<PutObjectResult> uploadFile(String filePath, String dir, ossUploadCallBack callBack) {
        return put(new PutObjectRequest(bucket, key(dir, filePath), filePath), callBack);
    }

    public OSSAsyncTask<PutObjectResult> uploadData(byte[] data, String dir, ossUploadCallBack callBack) {
        // ".png" passed as the path yields the extension ".png", so every data upload is named as
        // a PNG whatever its bytes are.
        return put(new PutObjectRequest(bucket, key(dir, ".png"), data), callBack);
    }

    public OSSAsyncTask<PutObjectResult> uploadVideo(String videoPath, ossUploadCallBack callBack) {
        // Videos go under the "video" directory with the file's own extension.
        return uploadFile(videoPath, "video", callBack);
    }

    public void addQueue(UploadImageBean bean) {
        // Images are compressed unless the caller says otherwise.
        addQueue(bean, true);
    }

    /** Uploads the bean's local image (made smaller first when compress is set). */
    public void addQueue(UploadImageBean bean, boolean compress) {
        // A null bean is ignored and posts no event.
        if (bean == null) return;
        String path = bean.getLocalImg();
        // compress may hand back the original path, so the upload still runs when shrinking fails.
        if (compress) path = compress(path);
        uploadFile(path, "image", new ossUploadCallBack() {
            @Override
            public void onSuccess(String key) {
                // img is set only on success; a failed upload leaves the bean's earlier img
                // unchanged.
                bean.setImg(key);
                bean.setIsUpdate(UPLOADED);
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(String err) {
                bean.setIsUpdate(FAILED);
                EventBus.getDefault().post(bean);
            }
        });
    }

    /** A JPEG copy of the image no wider or higher than 1600 px, in the cache; the image itself if that fails. */
    private static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode reads only the size, so no pixels are loaded yet.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth > 1600 * sample || options.outHeight > 1600 * sample) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        // Each call writes a new randomly named file in the cache directory.
        File out = new File(ContextHandler.getApplication().getCacheDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            // On a write failure the caller uploads the original file instead.
            return path;
        }
    }
}
