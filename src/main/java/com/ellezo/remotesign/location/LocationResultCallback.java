package com.ellezo.remotesign.location;

import com.baidu.location.Address;

/**
 * Result of locating the device for a sign.
 */
public interface LocationResultCallback {

    void onLocationSuccess(Address addr, double lat, double lng);

    void onLocationFailed();
}
