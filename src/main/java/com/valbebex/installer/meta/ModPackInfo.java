/*
 * Loads the modpack description from the bundled modpack_content.json into one shared instance and
 * exposes its fields through static getters under the "modpack" object. It builds ModInfo items
 * from the mods array and works out where the pack is installed under a chosen folder. It also
 * holds a static flag for whether the user should be asked about updates.
 */
package com.valbebex.installer.meta;

import argo.jdom.JdomParser;
import argo.jdom.JsonNode;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.base.Throwables;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps up all the data about a modpack, reading it from a JSON resource
 *
 */
public class ModPackInfo {
	/**
	 * Created when the class loads; a missing or unreadable resource makes the constructor throw,
	 * so class initialisation fails.
	 */
	public static final ModPackInfo instance = new ModPackInfo();
	
	public final JsonRootNode modPackData;
	/**
	 * Static and false until setAskForUpdate is called; it is not read from the JSON.
	 */
	private static boolean askForUpdate = false;
	
	public ModPackInfo() {
		JdomParser parser = new JdomParser();
		try (InputStream installProfile = this.getClass().getResourceAsStream("/modpack_content.json")) {
			modPackData = parser.parse(new InputStreamReader(installProfile, Charsets.UTF_8));
		} catch (Exception e) {
			throw Throwables.propagate(e);
		}
	}

	public static JsonNode getModPackInfo() {
		return instance.modPackData.getNode("modpack");
	}

	/**
	 * Builds a new list on each call, one ModInfo per element of the mods array, in array order.
	 */
	public static List<ModInfo> getModInfo() {
		List<ModInfo> mods = new ArrayList<ModInfo>();

		for (JsonNode modNode : instance.modPackData.getArrayNode("modpack", "mods")) {
			String name = modNode.getStringValue("name");
			String displayName = modNode.getStringValue("displayName");
			String description = modNode.getStringValue("description");
			String requires = modNode.getStringValue("requires");
			
			mods.add(new ModInfo(name, displayName, description, requires));
		}

		return mods;
	}

	public static String getModPacksDirName() {
		return instance.modPackData.getStringValue("modpack", "basedir");
	}

	public static String getModPackPath() {
		return instance.modPackData.getStringValue("modpack", "path");
	}

	public static String getModPackRepo() {
		return instance.modPackData.getStringValue("modpack", "repo");
	}

	public static String getModPackName() {
		return instance.modPackData.getStringValue("modpack", "modpack");
	}

	public static String getModPackDisplayName() {
		return instance.modPackData.getStringValue("modpack", "displayName");
	}

	public static String getModPackVersion() {
		return instance.modPackData.getStringValue("modpack", "version");
	}

	public static String getModPackMinecraftVersion() {
		return instance.modPackData.getStringValue("modpack", "minecraftVersion");
	}

	/**
	 * Joins the base folder name and the pack name under path, e.g. path "base" with basedir
	 * "modpacks" and modpack "pack" gives "base/modpacks/pack".
	 */
	public static File getModpackTargetPath(File path) {
		File modPacksDir = new File(path, getModPacksDirName());
		return new File(modPacksDir, getModPackName());
	}
	
	/**
	 * Returns the absolute form of getModpackTargetPath, so a relative path is resolved against
	 * the current working directory.
	 */
	public static String getGameDir(File path){
		return getModpackTargetPath(path).getAbsolutePath();
	}

	public static boolean shouldAskForUpdate() {
		return askForUpdate;
	}

	public static void setAskForUpdate(boolean askForUpdate) {
		ModPackInfo.askForUpdate = askForUpdate;
	}
}
