// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): a width and height.
package com.qualerex.cloudroomvideosdk.model;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
