package com.miroro.fora.annotation;

/**
 * Determines if a resource is valid and can be called immediately. 
 */
public interface Availability {

    /**
     * Checks the resource status
     * @return true if the resource is ready to respond to requests
     */
    boolean isAvailable();
}
