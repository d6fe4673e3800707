/*
 * Steps a user through one signature per entry of a notice array. Each signature is captured from
 * the epaper pad into parallel slots of bitmaps and bitmapData, indexed by currentPosition.
 * addNoticeArray sizes those arrays and must run before any other method, because they are
 * lateinit. nextStep and previousStep save the pad into the slot being left, then either reopen
 * the pad for an empty slot or show the stored bitmap in iv_sign_image. getData saves the last
 * capture and, only when every slot is filled, returns PNG bytes paired with the pad data.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.elnoria.hschefu.oa.R
import kotlinx.android.synthetic.main.custom_contract_rl.view.*
import java.io.ByteArrayOutputStream

class CustomRelativeLayout: RelativeLayout {
    private lateinit var noticeArray: Array<String>
    /**
     * bitmaps and bitmapData share indices with noticeArray, and a null bitmap marks an entry not
     * yet signed.
     */
    private lateinit var bitmaps: Array<Bitmap?>
    private lateinit var bitmapData: Array<ByteArray?>
    /**
     * Index into noticeArray of the entry on screen, kept between 0 and size - 1 by nextStep and
     * previousStep.
     */
    var currentPosition:Int = 0
        private set
    private lateinit var rlView: RelativeLayout

    constructor(context: Context): super(context) {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // synthetic accessors such as epaper and tv_notice find them.
        rlView = LayoutInflater.from(context).inflate(R.layout.custom_contract_rl, this, true) as RelativeLayout
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        rlView = LayoutInflater.from(context).inflate(R.layout.custom_contract_rl, this, true) as RelativeLayout
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        rlView = LayoutInflater.from(context).inflate(R.layout.custom_contract_rl, this, true) as RelativeLayout
    }

    fun addNoticeArray(noticeArray: Array<String>) {
        this.noticeArray = noticeArray
        bitmaps = arrayOfNulls(noticeArray.size)
        bitmapData = arrayOfNulls(noticeArray.size)

        // Clears the pad and shows the prompt for the current position on the new arrays.
        reExtract()
    }

    fun getData(success: (List<Pair<ByteArray, ByteArray>>)->Unit, fail: (Int)->Unit) {
        //获取最后的截图
        val bitmap = epaper.bitmap
        // A null bitmap from the pad leaves whatever the slot already holds.
        if (bitmap != null) {
            bitmaps[currentPosition] = bitmap
            bitmapData[currentPosition] = epaper.data
        }

        val list = bitmaps.filterNotNull()
        // With three entries and one still null, list has two elements and fail(2) is called
        // before any image is built.
        if (list.size < noticeArray.size) {
            fail(list.size)
            return
        }

        val imgList = mutableListOf<Pair<ByteArray, ByteArray>>()
        // count advances for every slot, null or not, so each PNG is paired with the bitmapData
        // entry at the same position.
        var count = 0
        bitmaps.forEach {
            if (it != null) {
                // Fills transparent areas with white before encoding to PNG. The source bitmap
                // is kept, since it stays in its slot and may still be shown.
                val wrapBitmap = wrapBackground(it, Color.WHITE, false)
                val outStream = ByteArrayOutputStream()
                wrapBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                val imgByte = outStream.toByteArray()
                imgList.add(Pair(imgByte, bitmapData[count]!!))
                outStream.close()
                wrapBitmap.recycle()
            }
            count++
        }

        success(imgList)
    }

    private fun wrapBackground(bm: Bitmap, @ColorInt color: Int, needRecycle:Boolean):Bitmap {
        // Creates a bitmap of the same size and config, fills it with the colour, then draws the
        // source over it, so transparent pixels take that colour.
        val ret = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig())

        val w = ret.width
        val h = ret.height

        val rect = Rect(0, 0, w, h);
        ret.eraseColor(color);
        val canvas = Canvas(ret);
        canvas.drawBitmap(bm, rect, rect, null);

        // getData passes false, so the source bitmap stays usable in its slot.
        if (needRecycle) {
            bm.recycle()
        }
        return ret;
    }

    fun hideNotice() {
        tv_notice.visibility = View.GONE
    }

    fun reExtract() {
        epaper.clear()
        // Only the current slot is emptied, and other stored signatures remain.
        bitmaps[currentPosition] = null
        bitmapData[currentPosition] = null

        epaper.visibility = View.VISIBLE
        tv_notice.visibility = View.VISIBLE
        tv_notice.text = "请签署${noticeArray?.get(currentPosition) ?: ""}"
        iv_sign_image.visibility = View.GONE
    }

    fun nextStep() {
        // At the last index nothing is saved or moved, and getData reads the pad itself for that
        // slot.
        if (currentPosition >= noticeArray.size - 1) {
            return
        }
        val bitmap = epaper.bitmap
        if (bitmap != null) {
            bitmaps[currentPosition] = bitmap
            bitmapData[currentPosition] = epaper.data
        }
        epaper.clear()

        currentPosition++
        if (bitmaps[currentPosition] == null) {
            epaper.visibility = View.VISIBLE
            tv_notice.visibility = View.VISIBLE
            tv_notice.text = "请签署${noticeArray?.get(currentPosition) ?: ""}"
            iv_sign_image.visibility = View.GONE
        } else {
            // A slot that is already signed is shown as an image with the pad hidden, and
            // reExtract reopens the pad for it.
            tv_notice.visibility = View.GONE
            epaper.visibility = View.GONE

            iv_sign_image.visibility = View.VISIBLE
            iv_sign_image.setImageBitmap(bitmaps[currentPosition])
        }
    }

    fun previousStep() {
        // At index 0 the call returns without saving the pad.
        if (currentPosition == 0) {
            return
        }
        val bitmap = epaper.bitmap
        if (bitmap != null) {
            bitmaps[currentPosition] = bitmap
            bitmapData[currentPosition] = epaper.data
        }
        epaper.clear()

        currentPosition--
        if (bitmaps[currentPosition] == null) {
            epaper.visibility = View.VISIBLE
            tv_notice.visibility = View.VISIBLE
            tv_notice.text = "请签署${noticeArray?.get(currentPosition) ?: ""}"
            iv_sign_image.visibility = View.GONE
        } else {
            epaper.visibility = View.GONE
            tv_notice.visibility = View.GONE

            iv_sign_image.visibility = View.VISIBLE
            iv_sign_image.setImageBitmap(bitmaps[currentPosition])
        }
    }
}
