package com.valbebex.installer.actions;

import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.PackageEnumerator;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.ModPackInfo;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;

/**
 * Extracts every resource the package manifest lists under parcels/required and then
 * parcels/passive into the modpack's versioned directory. Required files overwrite existing ones,
 * passive files keep existing copies, and the first failure stops the run with the message left in
 * lastError.
 */
public class ResourcesInstall extends ResourceExtractor {
	@Override
	public boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
		File modPackVersionDir = ModPackInfo.getModpackTargetPath(targetDir);

		PackageEnumerator packageEnumerator = ModPackInstaller.getInstance().getPackageEnumerator();

		// required resources first
		List<String> resources = packageEnumerator.getManifestEntries("parcels/required");
		monitor.setProgressMessage("Extracting resources...");

		// The base passed here matches the manifest key, so each listed name is read from under
		// the same prefix it was enumerated from.
		if (!extractResources(monitor, modPackVersionDir, "parcels/required", resources, false))
			return false;

		// grab passive ones
		List<String> passiveResources = packageEnumerator.getManifestEntries("parcels/passive");
		// Progress returns to 0 because extracting the required list has already pushed it to 100.
		monitor.setProgressAndMessage(0, "Extracting passiveresources...");

		if (!extractResources(monitor, modPackVersionDir, "parcels/passive", passiveResources, true))
			return false;

		monitor.setProgressAndMessage(0, "");

		return true;
	}

	@Override
	public String getSuccessMessage() {
		return InstallerUI.getMessage("resourcesSuccess");
	}

	@Override
	public String getFailureMessage() {
		return lastError;
	}
}
