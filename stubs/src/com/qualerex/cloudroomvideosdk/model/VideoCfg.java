// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): camera capture settings.
package com.qualerex.cloudroomvideosdk.model;

public class VideoCfg {
    public Size size;
    public int fps;
    public int maxbps;
    public int minQuality;
    public int maxQuality;
}
