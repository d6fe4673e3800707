// Stand-in for the YM VIN OCR SDK (com.ym.cc.vin.vo.ResultInfo): a recognition result; recogStatus
// 1 means recognized, charInfo holds the text as GBK bytes.
package com.ym.cc.vin.vo;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    private final int recogStatus;
    private final byte[] charInfo;

    public ResultInfo(int recogStatus, byte[] charInfo) {
        this.recogStatus = recogStatus;
        this.charInfo = charInfo;
    }

    public int getRecogStatus() {
        return recogStatus;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }
}
