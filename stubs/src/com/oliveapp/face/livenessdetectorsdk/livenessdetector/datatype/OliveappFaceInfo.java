// Stand-in for the OliveApp liveness SDK (OliveappFaceInfo): the face found by a liveness check.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class OliveappFaceInfo {
}
