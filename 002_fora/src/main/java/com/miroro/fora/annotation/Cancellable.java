package com.miroro.fora.annotation;

/**
 * A job that can be asked to stop.
 */
public interface Cancellable {

    boolean isCancelled();

    void cancel();
}
