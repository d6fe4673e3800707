package com.elnoria.hschefu.oa.oasystem.module.common.video

import android.content.Context
import android.util.AttributeSet
import android.widget.MediaController
import android.widget.VideoView

/**
 * The video screen's player: plays the path or URL it is given at once, with the system media
 * controls, and pauses and resumes with its activity.
 */
class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    private var position = 0

    init {
        setMediaController(MediaController(context).also { it.setAnchorView(this) })
    }

    override fun setVideoPath(path: String?) {
        position = 0
        super.setVideoPath(path)
        start()
    }

    fun onResume() {
        if (position > 0) {
            seekTo(position)
            start()
        }
    }

    fun onPause() {
        if (isPlaying) {
            position = currentPosition
            pause()
        }
    }
}
