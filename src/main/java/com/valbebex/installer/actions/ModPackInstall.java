/*
 * Writes a modpack metadata JSON file into the modpack's versioned directory under the target. run
 * creates the directory if needed, scans the modifiers for ModInfo names and an UpdateFrequency,
 * assembles a JSON object from ModPackInfo values plus those choices, and writes it pretty-printed
 * in UTF-8 while reporting progress at 25, 50, 75 and 100. A failure stops the run, returns false
 * and leaves a localized message in lastError for getFailureMessage.
 */
package com.valbebex.installer.actions;

import static argo.jdom.JsonNodeFactories.array;
import static argo.jdom.JsonNodeFactories.booleanNode;
import static argo.jdom.JsonNodeFactories.field;
import static argo.jdom.JsonNodeFactories.object;
import static argo.jdom.JsonNodeFactories.string;

import argo.format.PrettyJsonFormatter;
import argo.jdom.JsonNode;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.ModInfo;
import com.valbebex.installer.meta.ModPackInfo;
import com.valbebex.installer.meta.UpdateFrequency;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates a modpack.json for a given target directory.
 */
public class ModPackInstall implements ActionType {
	private String lastError = null;

	@Override
	public boolean run(File targetDir, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
		File modPackVersionDir = ModPackInfo.getModpackTargetPath(targetDir);

		// Create the modpack version directory
		monitor.setProgressMessage("Creating modpack directory...");

		// An existing directory is reused as is; a false return from mkdirs and a thrown exception
		// both give the same modPackCreateError message.
		if (!modPackVersionDir.exists()) {
			try {
				if (!modPackVersionDir.mkdirs()) {
					lastError = InstallerUI.getMessage("modPackCreateError", modPackVersionDir.getAbsolutePath());
					return false;
				}
			} catch (Exception ex) {
				lastError = InstallerUI.getMessage("modPackCreateError", modPackVersionDir.getAbsolutePath());
				return false;
			}
		}

		monitor.setProgressAndMessage(25, "Aggregating options...");

		// The file name carries the pack version, so version "2" gives modpack.2.json and versions
		// live side by side in one directory.
		File modPackJsonFile = new File(modPackVersionDir, "modpack." + ModPackInfo.getModPackVersion() + ".json");

		// Weekly is used unless a modifier overrides it; if several UpdateFrequency modifiers are
		// present, the last one in the list wins.
		String updateFrequency = UpdateFrequency.WEEKLY.getUpdateFrequency();

		List<JsonNode> mods = new ArrayList<JsonNode>();
		// Mod names keep the order of the modifier list, and duplicates are written as given; with
		// no ModInfo modifiers "mods" is an empty array.
		for (ActionModifier modifier : modifiers) {
			if (modifier instanceof ModInfo)
				mods.add(string(((ModInfo) modifier).getName()));
			if (modifier instanceof UpdateFrequency)
				updateFrequency = ((UpdateFrequency) modifier).getUpdateFrequency();
		}

		monitor.setProgressAndMessage(50, "Building modpack.json...");

		// Configure modpack.json
		JsonRootNode modPackJson = object(
				field("path", string(ModPackInfo.getModPackPath())),
				field("repo", string(ModPackInfo.getModPackRepo())),
				field("modpack", string(ModPackInfo.getModPackName())),
				field("version", string(ModPackInfo.getModPackVersion())),
				field("minecraftVersion", string(ModPackInfo.getModPackMinecraftVersion())),
				field("updateFrequency", string(updateFrequency)),
				field("askWhenUpdate", booleanNode(ModPackInfo.shouldAskForUpdate())),
				field("mods", array(mods)));

		monitor.setProgressAndMessage(75, "Writing modpack metadata...");

		try (BufferedWriter newWriter = Files.newWriter(modPackJsonFile, Charsets.UTF_8)) {
			// The order-preserving formatter writes the fields in the order declared above rather
			// than sorted.
			PrettyJsonFormatter.fieldOrderPreservingPrettyJsonFormatter().format(modPackJson, newWriter);
		} catch (Exception e) {
			// Any exception while opening or writing the file is reported with the single
			// modPackJsonError message.
			lastError = InstallerUI.getMessage("modPackJsonError");
			return false;
		}

		monitor.setProgressAndMessage(100, "");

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

	@Override
	public String getSuccessMessage() {
		return InstallerUI.getMessage("modPackSuccess");
	}

	@Override
	public String getFailureMessage() {
		// Null until a run has failed.
		return lastError;
	}
}
