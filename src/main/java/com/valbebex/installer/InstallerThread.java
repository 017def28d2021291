/*
 * Runs the installer's actions on a background thread and reports through the status panel. It
 * first gathers the action and modifiers of each non-status panel, then runs the actions in panel
 * order against the target directory. Every action receives the full modifier list collected from
 * all panels, not only its own panel's modifiers. The first failing action ends the run with a
 * failure message. A cancellation request, or any thrown error, ends it with its own message.
 */
package com.valbebex.installer;

import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.gui.StatusPanel;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallerThread extends Thread {
    private final File targetDir;
    private final StatusPanel monitor;
    private final List<InstallerPanel> installerPanels;

    public InstallerThread(File targetDir, StatusPanel status, List<InstallerPanel> installerPanels) {
        this.targetDir = targetDir;
        this.monitor = status;
        this.installerPanels = installerPanels;
    }

    @Override
    public void run() {
        // Clears the previous run's state so progress and cancellation start fresh.
        monitor.reset();
        List<InstallerAction> actions = new ArrayList<InstallerAction>();
        List<ActionModifier> modifiers = new ArrayList<ActionModifier>();
        for (InstallerPanel panel : installerPanels) {
            // The status panel only displays progress, so it contributes neither an action nor
            // modifiers.
            if (panel instanceof StatusPanel) continue;
            if (panel.getAction() != null) {
                actions.add(panel.getAction());
            }
            modifiers.addAll(panel.getModifiers());
        }

        try {
            for (InstallerAction action : actions) {
                // Cancellation is checked only between actions, so an action already running is
                // not interrupted here.
                if (monitor.isCancelled()) {
                    throw new OperationCancelledException();
                }

                monitor.beginTask(action.getButtonLabel());
                monitor.setProgress(0);
                monitor.setProgressMessage(InstallerUI.getMessage("processingTask", action.getButtonLabel()));

                // Returning here skips the success message below, so each run reports completion
                // exactly once.
                if (!action.run(targetDir, modifiers, monitor)) {
                    monitor.onTaskCompleted(false, action.getFailureMessage());
                    monitor.onCompleted(false, InstallerUI.getMessage("installFailed"));
                    return;
                }
                monitor.onTaskCompleted(true, action.getSuccessMessage());
            }
            monitor.onCompleted(true, InstallerUI.getMessage("installSuccess"));
        } catch (OperationCancelledException ex) {
            monitor.onCompleted(false, InstallerUI.getMessage("userCancelled"));
        } catch (Throwable th) {
            th.printStackTrace();
            monitor.onCompleted(false, InstallerUI.getMessage("error"));
        }
    }
}
