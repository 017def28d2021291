/*
 * Callback contract through which an install reports progress, messages, task starts and
 * completion, and is polled for cancellation.
 */
package com.valbebex.installer.gui;

public interface IInstallerMonitor {
    boolean isCancelled();

    void setProgressMessage(String message);

    void setProgress(int progress);

    void setProgressAndMessage(int progress, String message);

    void beginTask(String name);

    void onTaskCompleted(boolean success, String message);
}
