// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): where this user waits (queID 0: not queuing).
package com.qualerex.cloudroomvideosdk.model;

public class QueuingInfo {
    public int queID;
    public int position;
    public int queuingTime;
}
