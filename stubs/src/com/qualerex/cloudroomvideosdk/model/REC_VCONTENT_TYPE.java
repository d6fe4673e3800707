// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): kinds of recorded-picture content.
package com.qualerex.cloudroomvideosdk.model;

public enum REC_VCONTENT_TYPE { RECVTP_VIDEO, RECVTP_PIC, RECVTP_MEDIA, RECVTP_TIMESTAMP }
