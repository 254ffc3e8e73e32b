/*
 * Adapts a Task to Runnable wherever a Runnable is needed; run just calls the task's execute.
 */
package com.daltenix.client.utils;

final class TaskRunnable implements Runnable
{
    private Task task;
    
    TaskRunnable(final Task task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        this.task.execute();
    }
}
