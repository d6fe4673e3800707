package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity

import java.io.File

/** SHOW_TYPE the e-contract puts on its signer photo after the signing video is uploaded; nothing reads it. */
const val TYPE_FACE_TEST = 1

/**
 * Camera screen of the electronic contract: takes, through the device camera, a photo of the person
 * named in the extras ("type", "name", "idNo") and returns its path as the "path" extra.
 */
class CameraActivity : AppCompatActivity() {

    private var photo: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("name")
        val saved = savedInstanceState?.getString("photo")
        if (saved != null) {
            photo = File(saved)
            return
        }
        val dir = File(getExternalFilesDir(null), "face")
        dir.mkdirs()
        val file = File(dir, "${intent.getStringExtra("idNo")}_${System.currentTimeMillis()}.jpg")
        photo = file
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photo?.let { outState.putString("photo", it.path) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode, Intent().putExtra("path", photo?.path))
        finish()
    }
}
