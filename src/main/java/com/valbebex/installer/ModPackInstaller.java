/*
 * Entry point and shared singleton of the installer. main routes standard output into an installer
 * log stream and sets up a console logger. It then checks that version and UI metadata load,
 * builds the single instance, registers the wizard panels and shows them in a modal dialog. The
 * constructor scans the packaged files and parcels before init runs, so init already knows whether
 * to add a Parcels page. Other classes reach the target directory, package list, parcel list,
 * dialog and main panel through getInstance. run blocks until the modal dialog closes, then
 * disposes both windows and shuts the music down.
 */
package com.valbebex.installer;

import com.valbebex.installer.gui.MainPanel;
import com.valbebex.installer.gui.panels.InstallerPanelDone;
import com.valbebex.installer.gui.panels.InstallerPanelMCPatcher;
import com.valbebex.installer.gui.panels.InstallerPanelMods;
import com.valbebex.installer.gui.panels.InstallerPanelParcels;
import com.valbebex.installer.gui.panels.InstallerPanelReady;
import com.valbebex.installer.gui.panels.InstallerPanelStatus;
import com.valbebex.installer.gui.panels.InstallerPanelTarget;
import com.valbebex.installer.gui.panels.InstallerPanelWelcome;
import com.valbebex.installer.log.InstallerLogPrintStream;
import com.valbebex.installer.log.LogFormatter;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.VersionInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class ModPackInstaller {

    private static final String VERSION = "1.2.0";
    public static final Logger logger = Logger.getLogger("ModPackInstaller");

    private static ModPackInstaller instance;
    private PackageEnumerator packageEnumerator = null;
    private ParcelManager parcelManager = null;
    private File targetDir = null;
    private JFrame jframe = null;
    private JDialog dialog = null;

    private MainPanel mainPanel;
    private Music music;

    /**
     * Wraps the original System.out, captured before main replaces it, so output still reaches the
     * console.
     */
    public static final InstallerLogPrintStream out = new InstallerLogPrintStream(System.out);

    public static void main(String[] args) throws IOException {
        System.setOut(out);

        ConsoleHandler logHandler = new ConsoleHandler();
        logHandler.setFormatter(new LogFormatter());
        // Disabling parent handlers keeps messages from printing a second time through the root
        // logger's default console handler.
        logger.setUseParentHandlers(false);
        logger.addHandler(logHandler);

        logger.info(String.format("Mod Pack Installer v%s", ModPackInstaller.getVersion()));

        // Get look and feel if running windows
        try {
            // If the system look and feel cannot be set, the error is ignored and the default
            // Swing look remains.
            if (System.getProperty("os.name").toLowerCase().contains("win")) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Throwable th) {
        }

        File targetDir = ModPackInstaller.getDefaultTargetDir();
        try {
            // Make sure version information is available
            VersionInfo.getVersionTarget();
            InstallerUI.getWindowTitle();

        } catch (Throwable th) {
            logger.log(Level.SEVERE, "Error getting version information from manifest", th);
            JOptionPane.showMessageDialog(null, "Corrupt download detected, cannot install", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The instance is stored before init and run, so getInstance returns it from then on.
        instance = new ModPackInstaller(targetDir);
        getInstance().init();
        getInstance().run();

        logger.info("Installer closed");
    }

    public static String getVersion() {
        return VERSION;
    }

    protected ModPackInstaller(File targetDir) {
        this.targetDir = targetDir;
        // The enumerator must be built first because ParcelManager reads its manifest folders
        // during its own construction.
        this.packageEnumerator = new PackageEnumerator();
        this.parcelManager = new ParcelManager(this.packageEnumerator);
        this.music = new Music();
    }

    /**
     * Panels are registered under these names in this order; the Parcels page appears only when at
     * least one parcel loaded successfully.
     */
    protected void init() {
        mainPanel = new MainPanel();

        mainPanel.addInstallerPanel("Welcome", new InstallerPanelWelcome());
        mainPanel.addInstallerPanel("Target", new InstallerPanelTarget());
        mainPanel.addInstallerPanel("Mods", new InstallerPanelMods());
        mainPanel.addInstallerPanel("MCPatcher", new InstallerPanelMCPatcher());
        if (parcelManager.hasParcels()) {
            mainPanel.addInstallerPanel("Parcels", new InstallerPanelParcels());
        }
        mainPanel.addInstallerPanel("Ready", new InstallerPanelReady());
        mainPanel.addInstallerPanel("Status", new InstallerPanelStatus());
        mainPanel.addInstallerPanel("Done", new InstallerPanelDone());
    }

    public JDialog getDialog() {
        return this.dialog;
    }

    public MainPanel getMainPanel() {
        return mainPanel;
    }

    public File getTargetDir() {
        return targetDir;
    }

    public void setTargetDir(File dir) {
        this.targetDir = dir;
    }

    public PackageEnumerator getPackageEnumerator() {
        return this.packageEnumerator;
    }

    public ParcelManager getParcelManager() {
        return this.parcelManager;
    }

    protected void run() {
        // Music is not yet playing at this point, so this call starts it; if the track resource is
        // missing, nothing plays.
        toggleMusic();

        // Make a new JFrame to host the dialog
        jframe = new JFrame(InstallerUI.getWindowTitle());

        // Create the installer dialog
        dialog = new JDialog(jframe);
        mainPanel.setDialog(dialog);

        // Configure the installer dialog
        try (InputStream iconStream = ModPackInstaller.class.getResourceAsStream(InstallerUI.getWindowIcon())) {
            BufferedImage icon = ImageIO.read(iconStream);
            dialog.setIconImage(icon);
            jframe.setIconImage(icon);
        } catch (Exception ex) {
        }
        dialog.setContentPane(mainPanel);
        dialog.setTitle(InstallerUI.getWindowTitle());
        dialog.setResizable(false);
        dialog.pack();
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setLocationRelativeTo(null);
        // Modal, so setVisible(true) below blocks this thread until the dialog is closed.
        dialog.setModal(true);

        // Show the host frame off-screen
        jframe.setVisible(true);
        // The frame must be visible to act as the dialog's owner, but x = -10000000 keeps it out
        // of view.
        jframe.setLocation(-10000000, 0);

        // Blocks here until the user closes the dialog; DISPOSE_ON_CLOSE releases it, and cleanup
        // follows.
        dialog.setVisible(true);

        jframe.setVisible(false);
        dialog.dispose();
        jframe.dispose();

        music.shutdown();
    }

    /**
     * Returns true when playback was requested, even if play found no track and left music off.
     */
    public boolean toggleMusic() {
        if (music.isPlaying()) {
            music.stop();
            return false;
        } else {
            music.play(InstallerUI.getMusicFile(), InstallerUI.getMusicVolume());
            return true;
        }
    }

    /**
     * Windows uses %APPDATA%\.minecraft only when APPDATA is set, macOS uses ~/Library/Application
     * Support/minecraft, and all other cases use ~/.minecraft. user.home falls back to "." and
     * lowercasing uses Locale.ENGLISH so the checks behave the same in every locale.
     */
    protected static File getDefaultTargetDir() {
        String userHomeDir = System.getProperty("user.home", ".");
        String osType = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);

        if (osType.contains("win") && System.getenv("APPDATA") != null) {
            return new File(System.getenv("APPDATA"), ".minecraft");
        } else if (osType.contains("mac")) {
            return new File(new File(new File(userHomeDir, "Library"), "Application Support"), "minecraft");
        }
        return new File(userHomeDir, ".minecraft");
    }

    public static ModPackInstaller getInstance() {
        return instance;
    }

}
