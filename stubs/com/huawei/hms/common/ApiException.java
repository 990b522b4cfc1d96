package com.huawei.hms.common;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: the
 * failure of an HMS call, with its status code.
 */
public class ApiException extends Exception {
    /**
     * HMS Core is not installed on this phone.
     */
    public static final int HMS_CORE_NOT_AVAILABLE = 50005;

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The failure every call of this stand-in ends with: there is no HMS Core to serve it.
     */
    public static ApiException notAvailable() {
        return new ApiException(HMS_CORE_NOT_AVAILABLE, "HMS Core is not available");
    }
}
