package com.valbebex.installer.actions;

import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;

/**
 * One action as the installer lists it: a label for its task row and the {@link ActionType} that
 * does the work.
 */
public class InstallerAction implements ActionType {
	private final String buttonLabel;
	private final ActionType type;

	public InstallerAction(String buttonLabel, ActionType type) {
		this.buttonLabel = buttonLabel;
		this.type = type;
	}

	public String getButtonLabel() {
		return buttonLabel;
	}

	@Override
	public boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
		return type.run(targetDir, modifiers, monitor);
	}

	@Override
	public boolean isPathValid(File targetDir) {
		return type.isPathValid(targetDir);
	}

	@Override
	public String getFileError(File targetDir) {
		return type.getFileError(targetDir);
	}

	@Override
	public String getSuccessMessage() {
		return type.getSuccessMessage();
	}

	@Override
	public String getFailureMessage() {
		return type.getFailureMessage();
	}
}
