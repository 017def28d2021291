/*
 * Builds an MCPatcher library for the target Minecraft directory and installs it under that
 * directory's libraries folder. run passes the bundled "mcpatcher.json" config to genLibrary,
 * which turns each checkbox registered through addInternalModSelector into a "true"/"false"
 * option, has MCPatcherLibGenerator build the library, then copies the result to the path the
 * generator reports. Checkboxes must be registered before run for their options to be sent. Every
 * failure stores a localized message in lastError, and getFailureMessage returns it; before any
 * failure it returns null.
 */
package com.valbebex.installer.actions;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.io.Files;
import com.fenrelor.mcpatcher.ExitException;
import com.fenrelor.mcpatcher.MCPatcher;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.mcpatcher.MCPatcherLibGenerator;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.VersionInfo;
import com.valbebex.installer.modifiers.ActionModifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JCheckBox;

public class MCPatcherInstall implements ActionType {
	/**
	 * Maps a mod key to the checkbox whose state becomes that key's option in genLibrary.
	 */
	private Map<String, JCheckBox> internalModSelectors = new HashMap<String, JCheckBox>();
	private String lastError = null;

	@Override
	public boolean run(File target, List<ActionModifier> modifiers, IInstallerMonitor monitor) {
		return genLibrary(target, modifiers, monitor, "mcpatcher.json");
	}

	private boolean applyPatcher(File target, List<ActionModifier> modifiers, IInstallerMonitor monitor,
			String configFile, String forgeLibraryPath) {
		// Fills the bundled template and writes it as mcpatcher.json in the target directory
		// before MCPatcher is invoked with that directory as -mcdir.
		deployMCPatcherJSON(configFile, new File(target, "mcpatcher.json"), VersionInfo.getMinecraftVersion(),
				forgeLibraryPath);

		try {
			monitor.setProgress(-1);

			String[] args = { "-auto", "-mcdir", target.getAbsolutePath() };
			System.out.println(Joiner.on(" ").join(args));
			MCPatcher.main(args);
			// MCPatcher signals completion by throwing ExitException
			return false;
		} catch (ExitException ex) {
			ModPackInstaller.logger.info("MCPatcher completed with exit code " + ex.getExitCode());
			monitor.setProgressAndMessage(50, "Build complete!");

			return true;
		} catch (Throwable th) {
			ModPackInstaller.logger.log(Level.SEVERE, "Building mcpatcher failed", th);
			monitor.setProgress(50);
			lastError = InstallerUI.getMessage("mcPatcherError");
			return false;
		}
	}

	protected boolean genLibrary(File target, List<ActionModifier> modifiers, IInstallerMonitor monitor,
			String configFile) {
		MCPatcherLibGenerator libGenerator = new MCPatcherLibGenerator(target, VersionInfo.getMinecraftVersion(),
				VersionInfo.getMinecraftVersion());

		try {
			Map<String, String> options = new HashMap<String, String>();

			for (Map.Entry<String, JCheckBox> modSelector : internalModSelectors.entrySet()) {
				// A checkbox that is selected but hidden still yields "false", so only options the
				// user can see are enabled.
				boolean value = modSelector.getValue().isSelected() && modSelector.getValue().isVisible();
				options.put(modSelector.getKey(), value ? "true" : "false");
			}

			File generatedLib = libGenerator.buildMCPatcherLib(monitor, configFile, options);

			ModPackInstaller.out.setWatcher(null);

			// A null result means the generator failed and holds its own error text, which is
			// copied here.
			if (generatedLib == null) {
				lastError = libGenerator.getLastError();
				return false;
			}

			if (!generatedLib.exists()) {
				lastError = InstallerUI.getMessage("mcPatcherUnknown");
				return false;
			}

			File targetLibraryFile = libGenerator.getLibraryPath("libraries");
			// If the parent cannot be created and is not a directory, something else occupies that
			// path, so it is deleted and the directory made again; if the delete fails the install
			// stops with mcPatcherTarget.
			if (!targetLibraryFile.getParentFile().mkdirs() && !targetLibraryFile.getParentFile().isDirectory())
				if (!targetLibraryFile.getParentFile().delete()) {
					lastError = InstallerUI.getMessage("mcPatcherTarget", targetLibraryFile.getParentFile()
							.getAbsolutePath());
					return false;
				} else {
					targetLibraryFile.getParentFile().mkdirs();
				}

			try {
				ModPackInstaller.logger.info("Copying " + generatedLib + "...");

				// Guava's Files.copy replaces the contents of an existing library file at that
				// path.
				Files.copy(generatedLib, targetLibraryFile);
			} catch (Exception e) {
				lastError = InstallerUI.getMessage("mcPatcherCopyFail", generatedLib);
				return false;
			}
		} catch (Throwable th) {
			lastError = InstallerUI.getMessage("mcPatcherUnknown");
			return false;
		}

		return true;
	}

	/**
	 * Reads the template line by line, replaces {$version} and {$forge.dir} on each line, rejoins
	 * the lines with "\n" and writes the result as UTF-8; an IOException is only printed.
	 */
	private boolean deployMCPatcherJSON(String configFile, File destConfigFile, String version, String forgePath) {
		// fill in the template placeholders line by line
		try (InputStream config = MCPatcherInstall.class.getResourceAsStream("/" + configFile)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(config));
			StringBuilder output = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.replace("{$version}", version).replace("{$forge.dir}", forgePath);
				output.append(line).append("\n");
			}

			Files.write(output.toString(), destConfigFile, Charsets.UTF_8);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isPathValid(File targetDir) {
		// No target directory is rejected, so getFileError always returns the empty string the
		// interface uses for no problem.
		return true;
	}

	@Override
	public String getFileError(File targetDir) {
		return "";
	}

	@Override
	public String getSuccessMessage() {
		return InstallerUI.getMessage("mcPatcherSuccess");
	}

	@Override
	public String getFailureMessage() {
		return lastError;
	}

	/**
	 * Registering the same key again replaces the earlier checkbox.
	 */
	public void addInternalModSelector(String mod, JCheckBox checkBox) {
		internalModSelectors.put(mod, checkBox);
	}

}
