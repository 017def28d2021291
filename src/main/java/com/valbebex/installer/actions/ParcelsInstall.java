package com.valbebex.installer.actions;

import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.ModPackInfo;
import com.valbebex.installer.meta.Parcel;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;

/**
 * Extracts the resources of each Parcel modifier into the modpack's versioned directory, in
 * modifier order. For every parcel, required resources are extracted first and overwrite existing
 * files, then passive resources, which keep files already present. The first failure stops the
 * run; ResourceExtractor leaves the message in lastError.
 */
public class ParcelsInstall extends ResourceExtractor {
	@Override
	public boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
		File modPackVersionDir = ModPackInfo.getModpackTargetPath(targetDir);

		// Modifiers that are not Parcels are ignored; with no Parcel modifiers nothing is
		// extracted and run still succeeds.
		for (ActionModifier modifier : modifiers)
			if (modifier instanceof Parcel)
				if (!extractParcel(modPackVersionDir, (Parcel) modifier, monitor))
					return false;

		monitor.setProgressAndMessage(0, "");

		return true;
	}

	private boolean extractParcel(File modPackVersionDir, Parcel parcel, IInstallerMonitor monitor) {
		// extract contents
		List<String> resources = parcel.getRequiredResources();
		monitor.setProgressMessage("Extracting resources for " + parcel.getName() + "...");

		if (!extractResources(monitor, modPackVersionDir, parcel.getRequiredBase(), resources, false))
			return false;

		// grab passive ones
		List<String> passiveResources = parcel.getPassiveResources();
		// Progress returns to 0 because extracting the required list has just driven it to 100.
		monitor.setProgressAndMessage(0, "Extracting passiveresources for " + parcel.getName() + "...");

		if (!extractResources(monitor, modPackVersionDir, parcel.getPassiveBase(), passiveResources, true))
			return false;

		return true;
	}

	@Override
	public String getSuccessMessage() {
		return InstallerUI.getMessage("parcelsSuccess");
	}

	@Override
	public String getFailureMessage() {
		return lastError;
	}
}
