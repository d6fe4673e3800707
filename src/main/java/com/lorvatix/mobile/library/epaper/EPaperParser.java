package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns strokes into stored signature data and back, scaled to the view size.
 */
interface EPaperParser {

    byte[] encode(List<BezierStroke> strokes, int width, int height);

    /**
     * @return the decoded strokes scaled to width x height (unscaled when either is 0), or null
     * when the data is empty or not signature data
     */
    ArrayList<BezierStroke> decode(byte[] data, int width, int height);
}
