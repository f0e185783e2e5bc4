/*
 * Polls the owner for pending tasks while it reports running, sleeping 100 ms after each empty
 * poll. A task that is not already cancelled has its work run through RunnableWrapper. An
 * Exception is logged and triggers the task's cancelAction, while an Error is printed and reported
 * through owner.reportError without cancelAction.
 */
package com.miroro.fora;

class TaskWorker implements Runnable{
    final DictionaryManager owner;

    TaskWorker(DictionaryManager dictionaryManager) {
        this.owner= dictionaryManager;
    }

    public void run() {
        while(this.owner.isRunning()) {
            boolean idle = true;
            QueuedTask task = this.owner.nextPendingTask();
            if (task != null) {
                if (!task.isCancelled()) {
                    try {
            			RunnableWrapper processor = new RunnableWrapper(task.work);
            			processor.run();
                    }catch(Exception e) {
                        DictionaryUtils.log(e);
                        e.printStackTrace();
                        if (task.cancelAction != null) {
                            task.cancelAction.run();
                        }
                    }catch(Error e) {
                    	e.printStackTrace();
                    	owner.reportError(e.toString());
                    }

                }
                // Every task taken is removed, whether it ran, was cancelled or failed, and the
                // next poll follows without sleeping.
                owner.removeTask(task);
                idle = false;
            }

            if (idle) {
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    DictionaryUtils.log(e);
                }
            }
        }

    }
    
}
