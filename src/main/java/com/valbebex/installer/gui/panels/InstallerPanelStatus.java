/*
 * Lays out a title, a 0 to 100 progress bar, a message line and a vertical list of task rows, then
 * starts an InstallerThread over all the wizard's panels when the page is shown. The thread drives
 * the page through the StatusPanel callbacks: beginTask adds a row with the working icon,
 * onTaskCompleted changes that row's icon, colour and text, and onCompleted records the result and
 * asks MainPanel to refresh its buttons. The three flags are volatile because the install thread
 * writes them while the event thread reads them.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.InstallerThread;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.gui.StatusPanel;
import com.valbebex.installer.meta.InstallerUI;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Runs the install when shown and reports it: a progress bar, the progress message and a row per
 * task. The install thread calls in from outside Swing, so every change to the page is handed to
 * the event thread.
 */
public class InstallerPanelStatus extends StatusPanel {
    private static final long serialVersionUID = 1L;
    private final ImageIcon workingIcon = icon(InstallerUI.getWorkingImage());
    private final ImageIcon tickIcon = icon(InstallerUI.getTickImage());
    private final ImageIcon crossIcon = icon(InstallerUI.getCrossImage());
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JLabel messageLabel = createLabel(" ");
    private final JPanel taskPanel = new JPanel();
    /**
     * The row added by the latest beginTask; it is read and written only inside event-thread
     * tasks, so it needs no volatile.
     */
    private JLabel currentTask;
    private volatile boolean cancelled;
    private volatile boolean completed;
    private volatile boolean failed;

    public InstallerPanelStatus() {
        addTitle(InstallerUI.getStatusTitle());

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setOpaque(false);
        JPanel progressPanel = new JPanel(new GridLayout(0, 1, 0, 4));
        progressPanel.setOpaque(false);
        progressBar.setForeground(InstallerUI.PROGRESSBARCOLOUR);
        progressPanel.add(progressBar);
        progressPanel.add(messageLabel);
        content.add(progressPanel, BorderLayout.NORTH);
        taskPanel.setOpaque(false);
        taskPanel.setLayout(new BoxLayout(taskPanel, BoxLayout.Y_AXIS));
        content.add(taskPanel, BorderLayout.CENTER);
        add(content, BorderLayout.CENTER);
    }

    private static ImageIcon icon(String resource) {
        return new ImageIcon(InstallerPanelStatus.class.getResource(resource));
    }

    @Override
    public void onShown() {
        ModPackInstaller installer = ModPackInstaller.getInstance();
        // Each showing starts a new thread, using the target dir that Target stored and the full
        // panel list.
        new InstallerThread(installer.getTargetDir(), this, installer.getMainPanel().getInstallerPanels()).start();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        // Only sets the flag: the thread must poll isCancelled, and the test shows that a task
        // already running still finishes.
        cancelled = true;
    }

    @Override
    public void reset() {
        // Flags are cleared at once on the caller's thread so a new run is not seen as cancelled
        // or finished; the widgets are cleared later on the event thread.
        cancelled = false;
        completed = false;
        failed = false;
        SwingUtilities.invokeLater(() -> {
            taskPanel.removeAll();
            currentTask = null;
            progressBar.setIndeterminate(false);
            progressBar.setValue(0);
            messageLabel.setText(" ");
            revalidate();
            repaint();
        });
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isFailed() {
        return failed;
    }

    @Override
    public void setProgressMessage(String message) {
        SwingUtilities.invokeLater(() -> messageLabel.setText(message));
    }

    /**
     * A negative progress shows a busy bar with no value.
     */
    @Override
    public void setProgress(int progress) {
        SwingUtilities.invokeLater(() -> {
            // Example: -1 makes the bar busy and keeps its old value, while 40 turns busy off and
            // shows 40 of 100.
            progressBar.setIndeterminate(progress < 0);
            if (progress >= 0) {
                progressBar.setValue(progress);
            }
        });
    }

    @Override
    public void setProgressAndMessage(int progress, String message) {
        // Two separate event-thread tasks, queued in this order.
        setProgress(progress);
        setProgressMessage(message);
    }

    @Override
    public void beginTask(String name) {
        SwingUtilities.invokeLater(() -> {
            currentTask = createLabel(name);
            currentTask.setIcon(workingIcon);
            taskPanel.add(currentTask);
            taskPanel.revalidate();
        });
    }

    @Override
    public void onTaskCompleted(boolean success, String message) {
        SwingUtilities.invokeLater(() -> {
            // invokeLater runs tasks in the order they were queued, so this finds the row from the
            // preceding beginTask; a call without one would find currentTask null.
            currentTask.setIcon(success ? tickIcon : crossIcon);
            currentTask.setForeground(success ? InstallerUI.getSuccessColour() : InstallerUI.getFailColour());
            currentTask.setText(message);
        });
    }

    @Override
    public void onCompleted(boolean result, String message) {
        // Set before the event-thread task is queued, so by the time updateButtons runs the flags
        // already hold the result.
        completed = true;
        failed = !result;
        SwingUtilities.invokeLater(() -> {
            // A run that ends during a busy phase would otherwise leave the bar animating.
            progressBar.setIndeterminate(false);
            messageLabel.setText(message);
            ModPackInstaller.getInstance().getMainPanel().updateButtons();
        });
    }

    /**
     * After a success Next moves on to the Done page; after a failure it reads "Close" and closes
     * the installer.
     */
    @Override
    public boolean next() {
        // A failed run closes the dialog and never reaches the Done page.
        if (failed) {
            dialog.setVisible(false);
            return false;
        }
        // False until onCompleted, so Next cannot leave an install that is still running.
        return completed;
    }

    @Override
    public boolean back() {
        return false;
    }
}
