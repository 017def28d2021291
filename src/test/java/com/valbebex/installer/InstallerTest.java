/*
 * Checks installer parts against bundled test resources: parcel loading, resource extraction, the
 * OS-dependent default game folder, and cancellation inside the install thread.
 */
package com.valbebex.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valbebex.installer.gui.panels.InstallerPanelStatus;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.ModPackInfo;
import com.valbebex.installer.meta.Parcel;
import com.valbebex.installer.meta.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void parcelsLoadFromTheBundledFolders() {
        List<Parcel> parcels = new ParcelManager(new PackageEnumerator()).getParcels();

        assertEquals(2, parcels.size());
        assertEquals("Shaders", parcels.get(0).getName());
        assertTrue(parcels.get(0).isSelectedByDefault());
        assertEquals(Arrays.asList("shaderpacks/readme.txt"), parcels.get(0).getRequiredResources());
        assertEquals("parcels/shaders/passive", parcels.get(0).getPassiveBase());
        assertEquals("Ambient sounds", parcels.get(1).getName());
        assertFalse(parcels.get(1).isSelectedByDefault());
    }

    @Test
    public void extractFileCopiesABundledResource() throws IOException {
        File target = new File(temp.getRoot(), "minimap.cfg");
        // A target that already holds other content shows that extraction replaces the file rather
        // than failing on it.
        Files.write(target.toPath(), "old".getBytes());

        VersionInfo.extractFile(target, "parcels/required/config/minimap.cfg");

        assertEquals("minimap.enabled=true\n", new String(Files.readAllBytes(target.toPath())));
    }

    @Test(expected = IOException.class)
    public void extractFileFailsOnAnAbsentResource() throws IOException {
        // No such resource is bundled, so extractFile throws FileNotFoundException, a subclass of
        // IOException.
        VersionInfo.extractFile(new File(temp.getRoot(), "none.cfg"), "parcels/required/none.cfg");
    }

    @Test
    public void defaultTargetDirFollowsTheOs() {
        // os.name is JVM-wide state, so it is saved here and restored in finally for the tests
        // that follow.
        String osName = System.getProperty("os.name");
        File home = new File(System.getProperty("user.home"));
        try {
            // The property is read again on each call, so changing it between calls changes the
            // answer.
            System.setProperty("os.name", "Mac OS X");
            assertEquals(new File(home, "Library/Application Support/minecraft"),
                    ModPackInstaller.getDefaultTargetDir());
            System.setProperty("os.name", "Linux");
            assertEquals(new File(home, ".minecraft"), ModPackInstaller.getDefaultTargetDir());
        } finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    public void cancelDuringATaskRunsNoLaterTask() throws Exception {
        File game = temp.newFolder();
        TestInstaller installer = new TestInstaller(game);
        final String[] finalMessage = new String[1];
        // One override cancels as soon as the first task begins, and the other captures the final
        // message, which the page otherwise only queues for a label.
        InstallerPanelStatus status = new InstallerPanelStatus() {
            private static final long serialVersionUID = 1L;

            @Override
            public void beginTask(String name) {
                super.beginTask(name);
                cancel();
            }

            @Override
            public void onCompleted(boolean result, String message) {
                super.onCompleted(result, message);
                finalMessage[0] = message;
            }
        };

        // run() instead of start() keeps the install on the test thread, so every result is in
        // place when it returns.
        new InstallerThread(game, status, installer.getMainPanel().getInstallerPanels()).run();

        File packDir = ModPackInfo.getModpackTargetPath(game);
        // The task that was running when cancel was called still finishes and writes this file,
        // yet no config folder is extracted.
        assertTrue(new File(packDir, "modpack.1.2.json").isFile());
        assertFalse(new File(packDir, "config").exists());
        // A cancelled run is reported as a failure, carrying the userCancelled message.
        assertTrue(status.isFailed());
        assertEquals(InstallerUI.getMessage("userCancelled"), finalMessage[0]);
    }
}
