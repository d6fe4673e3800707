// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): a service queue.
package com.qualerex.cloudroomvideosdk.model;

public class QueueInfo {
    public int queID;
    public String name;
    public String desc;
}
