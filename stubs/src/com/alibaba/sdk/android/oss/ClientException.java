// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.ClientException): a local failure.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    private final boolean canceled;

    public ClientException(String message) {
        this(message, null, false);
    }

    public ClientException(String message, boolean canceled) {
        this(message, null, canceled);
    }

    public ClientException(String message, Throwable cause) {
        this(message, cause, false);
    }

    private ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        this.canceled = canceled;
    }

    public boolean isCanceledException() {
        return canceled;
    }
}
