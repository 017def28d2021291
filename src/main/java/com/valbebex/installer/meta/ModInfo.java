/*
 * Describes one mod of the pack as a selectable item built from values read from the modpack JSON.
 * It is always available and selected by default, and leaves the version JSON and JVM arguments
 * unchanged.
 */
package com.valbebex.installer.meta;

import argo.jdom.JsonRootNode;

import com.valbebex.installer.modifiers.ActionModifier;
import com.valbebex.installer.modifiers.SelectableModifier;

import java.io.File;
import java.util.List;
import java.util.Set;

public class ModInfo implements SelectableModifier {
	private String name;
	private String displayName;
	private String description;
	private String requires;

	public ModInfo(String name, String displayName, String description, String requires) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.requires = requires;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSelectedByDefault() {
		return true;
	}

	public String getRequires() {
		return requires;
	}

	public String getTooltip() {
		return "";
	}

	public JsonRootNode modifyVersion(JsonRootNode versionJson) {
		return versionJson;
	}

	public void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs) {
	}

	public String getLabel() {
		return displayName;
	}

	/**
	 * The key adds a prefix to the name, e.g. name "foo" gives "mod_foo".
	 */
	public String getExclusivityKey() {
		return "mod_" + name;
	}

	public void refresh(boolean valid, File targetDir) {
	}

	public boolean isAvailable() {
		return true;
	}
}
