/*
 * Page type that also receives install progress; MainPanel gives it Cancel/Exit handling and
 * leaves it out of modifiers.
 */
package com.valbebex.installer.gui;

public abstract class StatusPanel extends InstallerPanel implements IInstallerMonitor {
    private static final long serialVersionUID = 1L;
    public abstract void cancel();
    public abstract void reset();
    public abstract boolean isCompleted();
    public abstract boolean isFailed();
    public abstract void onCompleted(boolean result, String message);
}
