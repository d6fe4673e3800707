// Stand-in for the YM (Yunmai) ID-card OCR engine (com.yunmai.android.engine.OcrEngine): there is
// no recognizer here, so every card comes back with nothing read (all fields null).
package com.yunmai.android.engine;

import android.content.Context;

import com.yunmai.android.vo.IDCard;

public class OcrEngine {
    public IDCard recognize(Context context, String imagePath, String cutImagePath, String headPath) {
        return new IDCard();
    }
}
