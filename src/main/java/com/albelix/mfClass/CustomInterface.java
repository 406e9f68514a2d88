package com.albelix.mfClass;

/**
 * How a sheet reports its result to the screen that opened it.
 */
public interface CustomInterface {
    void callbackMethod(boolean success);
}
