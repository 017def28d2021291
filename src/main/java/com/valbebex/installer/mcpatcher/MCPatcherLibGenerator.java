package com.valbebex.installer.mcpatcher;

import com.fenrelor.mcpatcher.ExitException;
import com.fenrelor.mcpatcher.MCPatcher;
import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.common.io.Resources;
import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.gui.IInstallerMonitor;
import com.valbebex.installer.meta.InstallerUI;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

/**
 * Runs MCPatcher on a game folder to build the patched game jar that the pack installs as a
 * library.
 */
public class MCPatcherLibGenerator {
    private final File gameDir;
    private final String minecraftVersion;
    private final String libraryVersion;
    private String lastError = null;

    public MCPatcherLibGenerator(File gameDir, String minecraftVersion, String libraryVersion) {
        this.gameDir = gameDir;
        this.minecraftVersion = minecraftVersion;
        this.libraryVersion = libraryVersion;
    }

    /**
     * Writes the config template with {$version} and each option's {$name} filled in to the game
     * folder, then runs MCPatcher on it while its console lines go to the monitor. MCPatcher ends
     * by throwing ExitException, and only exit code 0 counts as a build.
     *
     * @return the patched jar, or null when the build failed and getLastError says why
     */
    public File buildMCPatcherLib(IInstallerMonitor monitor, String configResource, Map<String, String> options) {
        try {
            String config = Resources.toString(MCPatcherLibGenerator.class.getResource("/" + configResource),
                    Charsets.UTF_8).replace("{$version}", minecraftVersion);
            for (Map.Entry<String, String> option : options.entrySet()) {
                config = config.replace("{$" + option.getKey() + "}", option.getValue());
            }
            Files.write(config, new File(gameDir, "mcpatcher.json"), Charsets.UTF_8);

            ModPackInstaller.out.setWatcher(monitor::setProgressMessage);
            MCPatcher.main(new String[] { "-auto", "-mcdir", gameDir.getAbsolutePath() });
            ModPackInstaller.logger.warning("MCPatcher returned without an exit code");
        } catch (ExitException ex) {
            ModPackInstaller.logger.info("MCPatcher completed with exit code " + ex.getExitCode());
            if (ex.getExitCode() == 0) {
                String patchedVersion = minecraftVersion + "-mcpatcher";
                return new File(gameDir, "versions/" + patchedVersion + "/" + patchedVersion + ".jar");
            }
        } catch (Throwable th) {
            ModPackInstaller.logger.log(Level.SEVERE, "Building mcpatcher failed", th);
        }
        lastError = InstallerUI.getMessage("mcPatcherError");
        return null;
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * The Maven-style place of the library under gameDir/base, for example
     * "libraries/com/fenrelor/mcpatcher/mcpatcher/1.6.4/mcpatcher-1.6.4.jar".
     */
    public File getLibraryPath(String base) {
        return new File(new File(gameDir, base), "com/fenrelor/mcpatcher/mcpatcher/" + libraryVersion + "/mcpatcher-"
                + libraryVersion + ".jar");
    }
}
