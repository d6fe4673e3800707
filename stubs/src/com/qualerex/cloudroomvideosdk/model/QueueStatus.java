// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): the state of a service queue.
package com.qualerex.cloudroomvideosdk.model;

public class QueueStatus {
    public int queID;
    public int agent_num;
    public int wait_num;
    public int srv_num;
}
