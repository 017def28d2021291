package com.valbebex.installer.meta;

import argo.jdom.JdomParser;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.base.Throwables;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Wraps up the version the modpack installs, reading it from a JSON resource, and copies bundled
 * resources out of the installer
 *
 */
public class VersionInfo {
	public static final VersionInfo instance = new VersionInfo();

	public final JsonRootNode versionData;

	public VersionInfo() {
		JdomParser parser = new JdomParser();
		try (InputStream versionProfile = this.getClass().getResourceAsStream("/version_info.json")) {
			versionData = parser.parse(new InputStreamReader(versionProfile, Charsets.UTF_8));
		} catch (Exception e) {
			throw Throwables.propagate(e);
		}
	}

	public static String getVersionTarget() {
		return instance.versionData.getStringValue("versionTarget");
	}

	public static String getMinecraftVersion() {
		return instance.versionData.getStringValue("minecraftVersion");
	}

	public static String getProfileName() {
		return instance.versionData.getStringValue("profileName");
	}

	/**
	 * The resource is a path from the root of the installer's jar, such as
	 * "parcels/required/config/a.txt". An existing target is replaced.
	 */
	public static void extractFile(File target, String resource) throws IOException {
		InputStream input = VersionInfo.class.getResourceAsStream("/" + resource);
		if (input == null) {
			throw new FileNotFoundException(resource);
		}
		try {
			Files.copy(input, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			input.close();
		}
	}
}
