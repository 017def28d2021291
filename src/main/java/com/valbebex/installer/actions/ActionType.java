package com.valbebex.installer.actions;

import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;

/**
 * Represents a type of "action" which can be performed by the installer, such as extraction. Actions communicate
 * their progress back to the {@link IInstallerMonitor}
 */
public interface ActionType {
    /**
     * Executes this action
     *
     * @param targetDir
     *            The user-specified target directory
     * @param modifiers
     *            A list of modifiers which are enabled for this operation. Subclasses will likely want to check to see
     *            if certain modifiers are present. Modifiers may be simple markers but may also contain useful data
     *            (such as a list of required resources)
     * @param monitor
     *            A monitor allowing this action to communicate progress back
     * @return true if the action succeeded, false otherwise.
     */
    boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor);

    /**
     * Checks if the given target directory is valid and writable to perform this action in.
     *
     * @param targetDir
     *            The target directory to check
     * @return True if the target directory is valid
     */
    boolean isPathValid(File targetDir);

    /**
     * If {@link #isPathValid(File)} returned false, this should return an error message describing the problem.
     *
     * @param targetDir
     *            The target directory to check
     * @return An empty string if it wasn't a problem, a localized message otherwise.
     */
    String getFileError(File targetDir);

    /**
     * Gets a message describing the success of this operation to the user.
     */
    String getSuccessMessage();

    /**
     * Gets a detailed message describing the reason for this operation's failures.
     */
    String getFailureMessage();
}
