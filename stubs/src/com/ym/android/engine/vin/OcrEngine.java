// Stand-in for the YM VIN OCR engine (com.ym.android.engine.vin.OcrEngine): there is no recognizer
// here, so every image comes back not recognized (recogStatus 0, no text).
package com.ym.android.engine.vin;

import android.content.Context;

import com.ym.cc.vin.vo.ResultInfo;

public class OcrEngine {
    public ResultInfo recognize(Context context, String imagePath) {
        return new ResultInfo(0, new byte[0]);
    }
}
