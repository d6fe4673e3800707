package com.cydador.dt_ext.exlib.commons.view

import android.text.method.DigitsKeyListener
import android.widget.EditText

/** Lets only the given characters be typed into this field. */
fun EditText.Filter(accepted: String) {
    keyListener = DigitsKeyListener.getInstance(accepted)
}
