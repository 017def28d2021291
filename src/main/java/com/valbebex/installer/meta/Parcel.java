/*
 * Describes an optional parcel as a selectable item. Its resource lists are filled by populate
 * from a PackageEnumerator's manifest entries, split into required and passive groups under a base
 * and parcel folder. The item leaves the version JSON and JVM arguments unchanged and needs no
 * other item.
 */
package com.valbebex.installer.meta;

import argo.jdom.JsonRootNode;

import com.valbebex.installer.PackageEnumerator;
import com.valbebex.installer.modifiers.ActionModifier;
import com.valbebex.installer.modifiers.SelectableModifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Parcel implements SelectableModifier {
	private String name;
	private String description;
	private boolean selectedByDefault;
	/**
	 * Defaults used until populate sets real folders, so getRequiredBase gives
	 * "parcels/parcel/required" before then.
	 */
	private transient String baseDir = "parcels";
	private transient String parcelDir = "parcel";
	private transient List<String> requiredResources = new ArrayList<String>();
	private transient List<String> passiveResources = new ArrayList<String>();

	/**
	 * Private, so no other class can create a Parcel with new.
	 */
	private Parcel() {
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}


	public boolean isSelectedByDefault() {
		return selectedByDefault;
	}

	public String getRequiredBase() {
		return String.format("%s/%s/required", baseDir, parcelDir);
	}

	public String getPassiveBase() {
		return String.format("%s/%s/passive", baseDir, parcelDir);
	}

	/**
	 * Returns a read-only view, so entries added by a later populate call show up through it.
	 */
	public List<String> getRequiredResources() {
		return Collections.unmodifiableList(requiredResources);
	}

	public List<String> getPassiveResources() {
		return Collections.unmodifiableList(passiveResources);
	}

	/**
	 * Each call appends to the existing lists rather than replacing them, and the folder names are
	 * set first because the manifest lookups use them.
	 */
	public void populate(String baseDir, String parcelDir, PackageEnumerator packageEnumerator) {
		this.baseDir = baseDir;
		this.parcelDir = parcelDir;
		for (String resource : packageEnumerator.getManifestEntries(this.baseDir, this.parcelDir, "required"))
			requiredResources.add(resource);
		for (String resource : packageEnumerator.getManifestEntries(this.baseDir, this.parcelDir, "passive"))
			passiveResources.add(resource);
	}

	@Override
	public JsonRootNode modifyVersion(JsonRootNode versionJson) {
		return versionJson;
	}

	@Override
	public void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs) {
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public String getTooltip() {
		return "";
	}

	/**
	 * The key comes from the parcel folder rather than the name, so two parcels sharing a folder
	 * share a key.
	 */
	@Override
	public String getExclusivityKey() {
		return "parcel_" + parcelDir;
	}

	@Override
	public void refresh(boolean valid, File targetDir) {
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String getRequires() {
		return "";
	}
}
