/*
 * Loads the installer's look, wording and music settings from the bundled
 * modpack_installer_ui.json and serves them through static getters. The JSON is parsed once into a
 * shared instance, and each getter reads a fixed key path from it. Colour getters pass hex-style
 * strings through Color.decode. Text getters can expand [img]path.png[/img] markers into HTML
 * image tags and replace the {modpack}, {version} and {profile} placeholders with values from
 * ModPackInfo and VersionInfo.
 */
package com.valbebex.installer.meta;

import argo.jdom.JdomParser;
import argo.jdom.JsonNode;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.base.Throwables;

import java.awt.Color;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps up all the customizations of the UI, reading them from a JSON resource
 *
 */
public class InstallerUI {
	/**
	 * Matches one [img]...[/img] marker holding a .png path of letters, digits, slashes,
	 * underscores and hyphens; group 1 is the path.
	 */
	private static final Pattern img = Pattern.compile("\\[img\\]([a-z0-9/_\\-]+\\.png)\\[/img\\]", Pattern.CASE_INSENSITIVE);
	/**
	 * Declared after img and before the colour fields because static fields initialise in textual
	 * order, and the colour getters need both instance and img to be set already.
	 */
	private static final InstallerUI instance = new InstallerUI();
	/**
	 * Worked out once when the class loads, so a changed foreColour value is only seen after a
	 * restart.
	 */
	public static Color FORECOLOUR = getForeColour();
	public static Color PROGRESSBARCOLOUR = getProgressBarColour();

	public final JsonRootNode installerData;

	/**
	 * If the resource is missing, getResourceAsStream returns null and the reader constructor
	 * throws; that error is rethrown unchecked, and because this runs from the static instance
	 * field, the class fails to initialise.
	 */
	public InstallerUI() {
		JdomParser parser = new JdomParser();
		try (InputStream installProfile = this.getClass().getResourceAsStream("/modpack_installer_ui.json")) {
			installerData = parser.parse(new InputStreamReader(installProfile, Charsets.UTF_8));
		} catch (Exception e) {
			throw Throwables.propagate(e);
		}
	}
	
	public static String getMusicFile() {
		return instance.installerData.getStringValue("music", "file");
	}
	
	/**
	 * The volume is read as number text and parsed; only text that Float.parseFloat rejects falls
	 * back to 0.25.
	 */
	public static float getMusicVolume() {
		try {
		return Float.parseFloat(instance.installerData.getNumberValue("music", "volume"));
		}
		catch (NumberFormatException ex) {
			return 0.25f;
		}
	}

	public static String getWindowTitle() {
		return getStringValue(false, "window", "title");
	}

	public static String getWindowBackgroundImage() {
		return getStringValue(false, "window", "backgroundImage");
	}

	public static String getWindowIcon() {
		return getStringValue(false, "window", "icon");
	}

	public static String getTickImage() {
		return getStringValue(false, "window", "tick");
	}

	public static String getCrossImage() {
		return getStringValue(false, "window", "cross");
	}

	public static String getWorkingImage() {
		return getStringValue(false, "window", "working");
	}
	
	public static String getModIconImage() {
		return getStringValue(false, "window", "modIcon");
	}
	
	public static String getParcelIconImage() {
		return getStringValue(false, "window", "parcelIcon");
	}
	
	public static Color getForeColour() {
		return Color.decode(getStringValue(false, "window", "foreColour"));
	}
	
	public static Color getProgressBarColour() {
		return Color.decode(getStringValue(false, "window", "progressBarColour"));
	}
	
	public static String getSuccessColourString() {
		return getStringValue(false, "window", "successColour");
	}
	
	public static Color getSuccessColour() {
		return Color.decode(getSuccessColourString());
	}
	
	public static String getFailColourString() {
		return getStringValue(false, "window", "failColour");
	}

	public static Color getFailColour() {
		return Color.decode(getFailColourString());
	}
	
	public static Color getSelectionBackColour() {
		return Color.decode(getStringValue(false, "window", "selectionBackColour"));
	}
	
	public static Color getSelectionColour() {
		return Color.decode(getStringValue(false, "window", "selectionForeColour"));
	}
	
	public static Color getMacBackColour() {
		return Color.decode(getStringValue(false, "window", "macUnselectedBackColour"));
	}

	public static String getWelcomeTitle() {
		return getTemplatedString(false, "welcome", "title");
	}

	/**
	 * The body gets [img] expansion and placeholder substitution before being wrapped in html
	 * tags.
	 */
	public static String getWelcomeHTML() {
		return new StringBuilder("<html>").append(getTemplatedString(true, "welcome", "html")).append("</html>").toString();
	}
	
	public static String getUpdaterTitle() {
		return getStringValue(false, "target", "updater", "title");
	}

	public static String getUpdaterPrompt() {
		return getStringValue(false, "target", "updater", "prompt");
	}

	public static String getUpdaterAskPrompt() {
		return getStringValue(false, "target", "updater", "ask");
	}

	public static String getTargetFolderOkayMessage() {
		return getStringValue(false, "target", "folder", "okaymessage");
	}

	public static String getTargetFolderTitle() {
		return getStringValue(false, "target", "folder", "title");
	}

	public static String getTargetFolderPrompt() {
		return getStringValue(false, "target", "folder", "prompt");
	}

	public static String getTargetFolderTooltip() {
		return getStringValue(false, "target", "folder", "tooltip");
	}

	public static String getChainingOptionsTitle() {
		return getStringValue(false, "target", "tweak", "title");
	}

	public static String getChainingOptionsHelp() {
		return getStringValue(false, "target", "tweak", "help");
	}

	public static String getModsPanelTitle() {
		return getStringValue(false, "mods", "title");
	}
	
	public static String getMCPatcherTitle() {
		return getTemplatedString(false, "mcpatcher", "title");
	}
	
	public static String getMCPatcherHTML() {
		return new StringBuilder("<html>").append(getTemplatedString(true, "mcpatcher", "html")).append("</html>").toString();
	}
	
	public static String getMCPatcherCheckBoxLabel(boolean enabled) {
		return getTemplatedString(false, "mcpatcher", enabled ? "checkbox" : "checkbox_disabled");
	}
	
	/**
	 * Unlike the other HTML getters, this passes bbCode as false, so [img] markers in the warning
	 * stay as literal text.
	 */
	public static String getMCPatcherWarning() {
		return new StringBuilder("<html>").append(getTemplatedString(false, "mcpatcher", "warning")).append("</html>").toString();
	}

	/**
	 * The names of MCPatcher's own mods that the user may switch on or off.
	 */
	public static List<String> getMCPatcherInternalMods() {
		// Each element of the internalMods array is added as text, in array order.
		List<String> mods = new ArrayList<String>();
		for (JsonNode mod : instance.installerData.getArrayNode("mcpatcher", "internalMods"))
			mods.add(mod.getText());
		return mods;
	}

	public static String getParcelsPanelTitle() {
		return getStringValue(false, "parcels", "title");
	}

	public static String getReadyTitle() {
		return getTemplatedString(false, "ready", "title");
	}

	public static String getReadyHTML() {
		return new StringBuilder("<html>").append(getTemplatedString(true, "ready", "html")).append("</html>").toString();
	}

	public static String getStatusTitle() {
		return getTemplatedString(false, "status", "title");
	}

	public static String getDoneHTML() {
		return new StringBuilder("<html>").append(getTemplatedString(true, "done", "html")).append("</html>").toString();
	}

	public static String getDoneTitle() {
		return getTemplatedString(false, "done", "title");
	}

	/**
	 * Any failure to look up the message yields its name in braces, e.g. a missing "foo" gives
	 * "{foo}", with params ignored; otherwise the stored text is a String.format pattern filled
	 * from params.
	 */
	public static String getMessage(String messageName, Object... params) {
		String stringValue;
		try {
			stringValue = getStringValue(false, "message", messageName);
		} catch (Exception ex) {
			return String.format("{%s}", messageName);
		}
		return String.format(stringValue, params);
	}

	/**
	 * Placeholders are replaced after image expansion, and every occurrence of each placeholder is
	 * replaced.
	 */
	public static String getTemplatedString(boolean bbCode, String... path) {
		String template = getStringValue(bbCode, path);
		template = template.replace("{modpack}", ModPackInfo.getModPackDisplayName());
		template = template.replace("{version}", ModPackInfo.getModPackVersion());
		template = template.replace("{profile}", VersionInfo.getProfileName());
		return template;
	}

	/**
	 * With bbCode false the stored string is returned unchanged.
	 */
	public static String getStringValue(boolean bbCode, String... path) {
		String string = instance.installerData.getStringValue(path);
		if (bbCode) {
			Matcher imgMatcher = img.matcher(string);

			// Each marker is replaced with an image tag or "[missingimage]" and the matcher is
			// reset on the new string, since earlier match offsets no longer line up; the loop
			// ends because the replacement text never contains an [img] marker.
			while (imgMatcher.find()) {
				string = string.substring(0, imgMatcher.start()) + getImageTag(imgMatcher.group(1)) + string.substring(imgMatcher.end());
				imgMatcher.reset(string);
			}

			return string;
		} else
			return string;
	}

	/**
	 * Class.getResource resolves a path without a leading slash relative to this class's package,
	 * and one with a leading slash from the classpath root; an unresolved path gives
	 * "[missingimage]".
	 */
	private static String getImageTag(String src) {
		URL resourcePath = InstallerUI.class.getResource(src);
		return resourcePath == null ? "[missingimage]" : String.format("<img src=\"%s\" />", resourcePath.toString());
	}
}
