/*
 * Clicks through the installer's wizard as a user would, reaching pages by their index in the main
 * panel's page list. Each test builds a TestInstaller in a fresh temporary folder. The install
 * tests then wait on the status page until it reports completion and read back what was written:
 * the pack metadata, config files and the patched game library.
 */
package com.valbebex.installer.gui;

import static com.valbebex.installer.TestInstaller.button;
import static com.valbebex.installer.TestInstaller.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import argo.jdom.JdomParser;
import argo.jdom.JsonNode;
import argo.jdom.JsonRootNode;

import com.valbebex.installer.TestInstaller;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.UpdateFrequency;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the wizard through its buttons the way a user clicks it, without a window.
 */
public class WizardTest {
    /**
     * Positions in getInstallerPanels(), counted from 0; no test opens the page at index 5
     * directly.
     */
    private static final int WELCOME = 0, TARGET = 1, MODS = 2, MCPATCHER = 3, PARCELS = 4, STATUS = 6;

    /**
     * A fresh folder per test, deleted after it, so one install never sees another's files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void installWritesWhatThePagesChose() throws Exception {
        // The target gets a real game jar and two existing config files, one expected to be
        // replaced and one to be kept.
        File game = gameFolder();
        File packDir = new File(game, "modpacks/voxelpack");
        write(new File(packDir, "config/voxelpack.cfg"), "old");
        write(new File(packDir, "config/keys.cfg"), "mine");
        // This folder is only the starting target; typing the game path on the target page moves
        // it, as the later getTargetDir() check shows.
        TestInstaller installer = new TestInstaller(temp.newFolder("default"));
        MainPanel main = installer.getMainPanel();
        JButton next = button(main, JButton.class, "Next >>");
        JButton back = button(main, JButton.class, "<< Back");

        assertFalse(back.isEnabled());
        // The welcome page's second label carries the pack name and version.
        assertTrue(find(page(main, WELCOME), JLabel.class).get(1).getText().contains("Voxel Pack 1.2"));
        next.doClick();
        InstallerPanel target = page(main, TARGET);
        find(target, JTextField.class).get(0).setText(game.getPath());
        // Monthly comes back as "30" in the metadata, and ticking the first box comes back as
        // askWhenUpdate true.
        find(target, JComboBox.class).get(0).setSelectedItem(UpdateFrequency.MONTHLY);
        find(target, JCheckBox.class).get(0).doClick();
        next.doClick();
        assertEquals(game, installer.getTargetDir());
        find(page(main, MODS), JListWithCheckBoxes.class).get(0).updateCheck(1, true);
        next.doClick();
        // Better Skies is absent from mcpatcher-mods.txt below, so after this click it is off.
        button(page(main, MCPATCHER), JCheckBox.class, "Better Skies").doClick();
        next.doClick();
        find(page(main, PARCELS), JListWithCheckBoxes.class).get(0).updateCheck(1, true);
        // The first click leaves the parcels page for the page at index 5; the second reaches the
        // status page, where the install is awaited.
        next.doClick();
        next.doClick();
        StatusPanel status = awaitInstall(main);

        assertFalse(status.isFailed());
        // After a successful install the button still reads Next; one more click turns it into
        // Finish and leaves Back disabled.
        assertEquals("Next >>", next.getText());
        next.doClick();
        assertEquals("Finish", next.getText());
        assertFalse(back.isEnabled());

        JsonRootNode metadata = new JdomParser().parse(read(new File(packDir, "modpack.1.2.json")));
        assertEquals("30", metadata.getStringValue("updateFrequency"));
        assertTrue(metadata.getBooleanValue("askWhenUpdate"));
        List<String> mods = new ArrayList<String>();
        for (JsonNode mod : metadata.getArrayNode("mods")) {
            mods.add(mod.getText());
        }
        assertEquals("[minimap, zoom]", mods.toString());
        assertEquals("# pack settings, replaced on every install\n", read(new File(packDir, "config/voxelpack.cfg")));
        assertEquals("mine", read(new File(packDir, "config/keys.cfg")));
        assertTrue(new File(packDir, "shaderpacks/readme.txt").isFile());
        assertTrue(new File(packDir, "config/sounds.cfg").isFile());
        try (ZipFile library = new ZipFile(new File(game,
                "libraries/com/fenrelor/mcpatcher/mcpatcher/1.6.4/mcpatcher-1.6.4.jar"))) {
            assertNotNull(library.getEntry("game.txt"));
            // The expected text is 31 bytes, which fits the 100-byte buffer of this single read.
            byte[] options = new byte[100];
            int length = library.getInputStream(library.getEntry("mcpatcher-mods.txt")).read(options);
            assertEquals("Connected Textures\nRandom Mobs\n", new String(options, 0, length, StandardCharsets.UTF_8));
        }
    }

    /**
     * An empty target folder has no versions/1.6.4/1.6.4.jar for MCPatcher to read, so that task
     * fails; keys.cfg shows that earlier tasks ran, and the missing shaderpacks folder shows that
     * later ones did not.
     */
    @Test
    public void missingGameJarFailsMCPatcherAndStopsTheTasksAfterIt() throws Exception {
        File game = temp.newFolder();
        MainPanel main = new TestInstaller(game).getMainPanel();
        JButton next = button(main, JButton.class, "Next >>");
        // Calls next() directly, keeping every page's default choices, until the status page is
        // visible.
        while (!(page(main, STATUS).isVisible())) {
            main.next();
        }
        StatusPanel status = awaitInstall(main);

        assertTrue(status.isFailed());
        List<JLabel> labels = find(status, JLabel.class);
        assertEquals(InstallerUI.getMessage("mcPatcherError"), labels.get(labels.size() - 1).getText());
        assertTrue(new File(game, "modpacks/voxelpack/config/keys.cfg").isFile());
        assertFalse(new File(game, "modpacks/voxelpack/shaderpacks").exists());
        assertEquals("Close", next.getText());
        // button() throws when no button has that text, so finding Exit is itself the check.
        assertEquals("Exit", button(main, JButton.class, "Exit").getText());
    }

    /**
     * The enable box starts ticked: the first click turns MCPatcher off, which clears the action
     * and hides the mod boxes, and the second click restores the action.
     */
    @Test
    public void mcPatcherPageHasNoActionWhileItsBoxIsOff() throws Exception {
        InstallerPanel page = page(new TestInstaller(temp.getRoot()).getMainPanel(), MCPATCHER);
        JCheckBox enable = find(page, JCheckBox.class).get(0);

        enable.doClick();
        assertNull(page.getAction());
        assertFalse(button(page, JCheckBox.class, "Random Mobs").isVisible());
        enable.doClick();
        assertNotNull(page.getAction());
    }

    @Test
    public void untickingAParcelDropsItFromTheModifiers() throws Exception {
        InstallerPanel page = page(new TestInstaller(temp.getRoot()).getMainPanel(), PARCELS);
        assertEquals(1, page.getModifiers().size());

        find(page, JListWithCheckBoxes.class).get(0).updateCheck(0, true);

        assertTrue(page.getModifiers().isEmpty());
    }

    /**
     * The starting text is "Mute Music" with a capital M; after each click the text is compared
     * case for case.
     */
    @Test
    public void musicButtonFollowsTheMusic() throws Exception {
        MainPanel main = new TestInstaller(temp.getRoot()).getMainPanel();
        JButton music = button(main, JButton.class, "Mute Music");

        music.doClick();
        assertEquals("Mute music", music.getText());
        music.doClick();
        assertEquals("Play music", music.getText());
    }

    private static InstallerPanel page(MainPanel main, int index) {
        return main.getInstallerPanels().get(index);
    }

    /**
     * Polls every 50 ms for at most 200 rounds, about 10 seconds. The empty invokeAndWait then
     * lets events already queued on the Swing thread run, so labels and buttons updated through
     * that queue are current before the test reads them.
     */
    private static StatusPanel awaitInstall(MainPanel main) throws Exception {
        StatusPanel status = (StatusPanel) page(main, STATUS);
        for (int i = 0; i < 200 && !status.isCompleted(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(status.isCompleted());
        return status;
    }

    /**
     * Writes game/versions/1.6.4/1.6.4.jar holding one empty entry, game.txt, and returns the game
     * folder three parents up: 1.6.4, then versions, then game.
     */
    private File gameFolder() throws IOException {
        File gameJar = new File(temp.newFolder("game"), "versions/1.6.4/1.6.4.jar");
        gameJar.getParentFile().mkdirs();
        try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(gameJar))) {
            jar.putNextEntry(new ZipEntry("game.txt"));
        }
        return gameJar.getParentFile().getParentFile().getParentFile();
    }

    /**
     * Creates missing parent folders and replaces any existing file.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
