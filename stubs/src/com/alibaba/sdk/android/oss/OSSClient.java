// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.OSSClient): an object store
// on this machine. An upload copies the file (or bytes) to <oss.dir>/<objectKey>, where the system
// property oss.dir defaults to <java.io.tmpdir>/oss, so the backend stand-in can serve it under the
// same key; the bucket and credentials are kept but not checked. Async uploads run on a worker
// thread, report progress once (all bytes) and then success.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private final String endpoint;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this(context, endpoint, credentialProvider, null);
    }

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        // Only the endpoint is kept, for presigned URLs. The context, credential provider and
        // configuration are dropped, so any timeouts, concurrency or retry limits set on a
        // ClientConfiguration have no effect here, whereas the SDK's client applies them to its
        // requests.
        this.endpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        task.start(EXECUTOR, () -> {
            try {
                PutObjectResult result = putObject(request);
                if (task.isCanceled()) {
                    throw new ClientException("canceled", true);
                }
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ClientException e) {
                if (callback != null) {
                    callback.onFailure(request, e, null);
                }
                throw e;
            }
        });
        return task;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        File target = new File(System.getProperty("oss.dir",
                new File(System.getProperty("java.io.tmpdir"), "oss").getPath()), request.getObjectKey());
        try {
            target.getParentFile().mkdirs();
            if (request.getUploadFilePath() != null) {
                Files.copy(new File(request.getUploadFilePath()).toPath(), target.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } else if (request.getUploadData() != null) {
                Files.write(target.toPath(), request.getUploadData());
            } else {
                throw new ClientException("no file or data to upload");
            }
            long size = target.length();
            if (request.getProgressCallback() != null) {
                request.getProgressCallback().onProgress(request, size, size);
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(target.toPath()));
            String eTag = String.format("%032X", new BigInteger(1, md5));
            // A fixed 200 status and a fresh random request ID take the place of the ones the OSS
            // service would send back for the upload.
            return new PutObjectResult(200, UUID.randomUUID().toString(), eTag, target.getAbsolutePath());
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            throw new ClientException(e.toString(), e);
        }
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        String host = endpoint.replaceFirst("^https?://", "");
        String scheme = endpoint.startsWith("https://") ? "https://" : "http://";
        return scheme + bucketName + "." + host + "/" + objectKey;
    }
}
