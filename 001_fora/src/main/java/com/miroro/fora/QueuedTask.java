package com.miroro.fora;

/**
 * An entry of the manager's task queue: its id, its type (1 rebuild, 2 suggest, 3 search, 4
 * general, 5 deferred), the work and the action run when the work fails. A cancelled task counts
 * as done, which is what running searches poll to stop.
 */
class QueuedTask {
    private final long id;
    private final int type;
    final Runnable work;
    final Runnable cancelAction;
    private volatile boolean cancelled = false;

    QueuedTask(long id, int type, Runnable work, Runnable cancelAction) {
        this.id = id;
        this.type = type;
        this.work = work;
        this.cancelAction = cancelAction;
    }

    long getId() {
        return id;
    }

    int getType() {
        return type;
    }

    void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isDone() {
        return cancelled;
    }
}
