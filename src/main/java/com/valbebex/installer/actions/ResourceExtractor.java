package com.valbebex.installer.actions;

import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Shared extraction logic for actions that copy packaged resources into a directory.
 * extractResources walks a list of names, calls extractResource for each and reports percentage
 * progress; extractResource copies one entry from resourceBase into the matching relative path
 * under destDir. Required entries replace existing files, while passive entries are skipped when
 * the file already exists. Processing stops at the first failure, leaving a localized message in
 * lastError.
 */
public abstract class ResourceExtractor implements ActionType {
	protected String lastError = null;

	protected boolean extractResources(IInstallerMonitor monitor, File destDir, String resourceBase,
			List<String> resources, boolean passive) {
		int pos = 0;

		for (String resourceName : resources) {
			if (!extractResource(destDir, resourceBase, resourceName, passive))
				return false;

			pos++;

			// The float division avoids integer truncation: with 3 resources progress goes 33, 66,
			// 100. An empty list never enters the loop, so there is no division by zero and the
			// call returns true.
			monitor.setProgress((int) (((float) pos / resources.size()) * 100));
		}

		return true;
	}

	protected boolean extractResource(File destDir, String resourceBase, String resourceName, boolean passive) {
		// The name is a relative path used on both sides: base "parcels/required" and name
		// "config/a.cfg" read that entry and write destDir/config/a.cfg.
		File target = new File(destDir, resourceName);

		File parent = target.getParentFile();

		ModPackInstaller.logger.info("Processing resource " + resourceName + "...");

		// prefer to get blank resource
		if (!passive && target.exists()) {
			// A required file that cannot be deleted aborts the extraction rather than being left
			// stale.
			if (!target.delete()) {
				lastError = InstallerUI.getMessage("resourceOverwriteError");
				return false;
			}
		}

		if (passive && target.exists()) {
			ModPackInstaller.logger.info("Skipping existing resource " + resourceName + "...");
		} else {
			ModPackInstaller.logger.info("Extracting resource " + resourceName + "...");

			// Missing intermediate directories of a nested resource path are created before
			// extraction.
			if (!parent.exists()) {
				if (!parent.mkdirs()) {
					lastError = InstallerUI.getMessage("resourceTargetError");
					return false;
				}
			}

			try {
				VersionInfo.extractFile(target, resourceBase + "/" + resourceName);
			} catch (IOException ex) {
				lastError = InstallerUI.getMessage("resourceExtractError");
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean isPathValid(File targetDir) {
		// Nothing explicitly marks an invalid path
		return true;
	}

	@Override
	public String getFileError(File targetDir) {
		// nothing explicitly marks an invalid path
		return "";
	}
}
