/*
 * Has no layout of its own. onCreate starts the camera app writing into a new cache file through a
 * FileProvider, onActivityResult uploads that file when it is non-empty, and upload's callback
 * posts the message and closes the screen. The file path survives recreation, so a result that
 * arrives after the activity was rebuilt still finds the photo, and the camera is not started a
 * second time.
 */
package com.ellezo.remotesign.sign.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.ellezo.remotesign.message.TakePhotoMessage;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a photo for a picture slot of the launch form ("pic_tag", "pic_index"; "photo_direction"
 * tells the ID card's front from its back) with the camera app, uploads it to the sign server and
 * posts it as a TakePhotoMessage (local path and server address). Without a picture nothing is
 * posted.
 */
public class TakePhotoAvtivity extends Activity {

    /**
     * Matched in onActivityResult to recognise the camera's answer.
     */
    private static final int REQUEST_CAMERA = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt activity only restores the path; the capture started before recreation is
        // still the one that answers.
        if (savedInstanceState != null && savedInstanceState.getString("photo_path") != null) {
            photo = new File(savedInstanceState.getString("photo_path"));
            return;
        }
        // External cache is preferred and internal cache is used when it is unavailable; the
        // current time in milliseconds keeps file names apart.
        photo = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "sign" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus a fixed suffix. It must match a provider declared
        // for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".ellezo.camera.provider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the file behind the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app to handle the capture, the screen closes at once and nothing is posted.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            outState.putString("photo_path", photo.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a file left empty because the camera wrote nothing, closes the
        // screen without uploading.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo.length() > 0) {
            // A missing pic_tag is passed as null and a missing pic_index as 0.
            upload(this, photo, getIntent().getStringExtra("pic_tag"), getIntent().getIntExtra("pic_index", 0));
        } else {
            finish();
        }
    }

    /**
     * Uploads the picture and, once the server has it, posts the TakePhotoMessage and closes the
     * screen.
     */
    public static void upload(final Activity activity, final File file, final String tag, final int index) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        RetrofitHelper.getInstance().create(RequestService.class).uploadSignImg(part).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // url stays null unless the answer is a successful JSON body with code "0". An
                // answer with code "0" but no data gives "" from optString, which still counts as
                // uploaded.
                String url = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        if ("0".equals(json.optString("code"))) {
                            url = json.optString("data");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (url != null) {
                    EventBus.getDefault().post(new TakePhotoMessage(tag, index, file.getAbsolutePath(), url));
                } else {
                    Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
                // The screen closes in every outcome; on failure the caller gets only the toast
                // and no message.
                activity.finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }
}
