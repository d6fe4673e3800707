/*
 * Runs two OCR engines through RxJava Observables that do the recognition on the IO scheduler and
 * deliver results on the Android main thread. ID card recognition emits the engine's result object
 * as is, while VIN recognition decodes the engine's character bytes to text or signals an error.
 * Nothing runs until a caller subscribes.
 */
package com.tellalix.ocr

import android.app.Activity
import com.ym.android.engine.vin.OcrEngine
import com.yunmai.android.vo.IDCard
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.nio.charset.Charset

object YmOcr {
    /**
     * desc 远脉身份证识别
     */
    fun recognizeIDCard(
        context: Activity,
        imagePath: String,
        cutImagePath: String = "",
        headPath: String? = "",
    ): Observable<IDCard> {
        // Any exception thrown by the engine here is routed by Observable.create to the
        // subscriber's onError.
        return Observable.create(ObservableOnSubscribe<IDCard> { emitter ->
            emitter.onNext(
                com.yunmai.android.engine.OcrEngine()
                    .recognize(
                        context,
                        imagePath,
                        cutImagePath,
                        headPath
                    )
            )
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * desc 远脉VIN 扫描页面
     */
    fun recognizeVINCamera(context: Activity) {
        VinCameraActivity.start(context)
    }

    /**
     * desc 远脉vin识别接口
     */
    fun recognizeVIN(
        context: Activity,
        imagePath: String,
    ): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { emitter ->
            try {
                val recognized = OcrEngine()
                    .recognize(context, imagePath)
                // Only a status of 1 counts as success.
                if (recognized.recogStatus == 1) {
                    val vin: ByteArray = recognized.charInfo
                    // The character bytes are decoded as GBK text.
                    emitter.onNext(String(vin, Charset.forName("gbk")))
                } else {
                    // This is caught below, so a failed recognition reaches the subscriber as
                    // onError.
                    throw RuntimeException("识别失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            } finally {
                // After onError the emitter is already terminated, so this call only completes the
                // success path.
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
