// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): upload state of a recorded file.
package com.qualerex.cloudroomvideosdk.model;

public enum RECORD_FILE_STATE { RFS_NoUpload, RFS_Uploading, RFS_Uploaded, RFS_UploadFail }
