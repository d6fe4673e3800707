// Stand-in for the OliveApp liveness SDK (LivenessDetectionFrames): the frames of a finished
// liveness check, packed for server-side verification.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    public byte[] verificationData;
}
