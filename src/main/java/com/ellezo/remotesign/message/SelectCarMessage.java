package com.ellezo.remotesign.message;

/**
 * The car type chosen on the car selection screen.
 */
public class SelectCarMessage {
    private final String carName;

    public SelectCarMessage(String carName) {
        this.carName = carName;
    }

    public String getCarName() {
        return carName;
    }
}
