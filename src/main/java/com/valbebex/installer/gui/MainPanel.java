/*
 * The 800x480 installer body. It holds a stack of InstallerPanel pages in the centre, a button row
 * below with Exit, music, Back and Next, and see-through padding on the other sides. Next and Back
 * first ask the visible page through its next() or back() method, and only flip the card if the
 * page returns true. updateButtons then sets labels and enabled states from the kind of page now
 * shown. Pages are added with addInstallerPanel, which keeps installerPanels in the same order as
 * the cards. setDialog passes the dialog to pages already added, and later pages receive the
 * current dialog when they are added.
 */
package com.valbebex.installer.gui;

import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.gui.panels.InstallerPanelDone;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.modifiers.ActionModifier;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MainPanel extends ImagePanel {

    private static final long serialVersionUID = 1L;
    private JDialog dialog;
    private JButton btnNext;
    private JButton btnBack;
    /**
     * Same order as the cards, because addInstallerPanel appends to both; updateButtons relies on
     * this when it uses indexOf.
     */
    private List<InstallerPanel> installerPanels = new ArrayList<InstallerPanel>();
    private CardLayout cards;
    private JPanel installerCardPanel;
    private JPanel installerTopPanel;
    private JPanel installerButtonPanel;
    private JPanel installerRightPanel;
    private JPanel installerLeftPanel;
    private JButton btnExit;
    private JPanel buttonRowPanel;
    private Component leftGapStrut;
    private Component rightGapStrut;
    private JButton btnMusic;

    class NextListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            MainPanel.this.next(e);
        }
    }

    class BackListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            MainPanel.this.back(e);
        }
    }

    class ExitListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            MainPanel.this.exit(e);
        }
    }

    class ToggleMusicListener extends AbstractAction {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            // The label offers the opposite of the state toggleMusic returns: true gives "Mute
            // music", false gives "Play music".
            if (ModPackInstaller.getInstance().toggleMusic()) {
                btnMusic.setText("Mute music");
            } else {
                btnMusic.setText("Play music");
            }
        }
    }

    /**
     * Create the panel.
     */
    public MainPanel() {
        setBackground(Color.BLACK);
        setMaximumSize(new Dimension(800, 480));
        setMinimumSize(new Dimension(800, 480));
        // The background is loaded before the layout is built; if loading fails the panel just has
        // no image.
        setupBackground();
        setPreferredSize(new Dimension(800, 480));

        setLayout(new BorderLayout(0, 0));

        this.installerCardPanel = new JPanel();
        this.installerCardPanel.setOpaque(false);
        this.installerCardPanel.setPreferredSize(new Dimension(400, 360));
        add(this.installerCardPanel, BorderLayout.CENTER);
        this.installerCardPanel.setLayout(new CardLayout(0, 0));

        this.installerButtonPanel = new JPanel();
        this.installerButtonPanel.setOpaque(false);
        this.installerButtonPanel.setPreferredSize(new Dimension(800, 80));
        add(this.installerButtonPanel, BorderLayout.SOUTH);
        this.installerButtonPanel.setLayout(new BorderLayout(0, 0));

        this.buttonRowPanel = new JPanel();
        this.buttonRowPanel.setBorder(new EmptyBorder(24, 16, 24, 16));
        this.buttonRowPanel.setOpaque(false);
        this.buttonRowPanel.setPreferredSize(new Dimension(800, 32));
        this.installerButtonPanel.add(this.buttonRowPanel);
        // Six columns, and any number of rows. The six components here (Exit, music, two struts,
        // Back, Next) fill exactly one row, with the struts as two blank middle cells. At 800 px
        // wide each cell is (800-32-5*16)/6, about 114 px. GridLayout gives every cell the same
        // size whatever the buttons' preferred sizes.
        this.buttonRowPanel.setLayout(new GridLayout(0, 6, 16, 0));

        this.btnExit = new JButton("Exit");

        this.buttonRowPanel.add(this.btnExit);
        this.btnExit.addActionListener(new ExitListener());
        this.btnExit.setPreferredSize(new Dimension(100, 32));
        this.btnExit.setSize(new Dimension(100, 32));

        this.btnMusic = new JButton("Mute Music");
        this.btnMusic.addActionListener(new ToggleMusicListener());
        this.buttonRowPanel.add(this.btnMusic);

        this.leftGapStrut = Box.createHorizontalStrut(20);
        this.buttonRowPanel.add(this.leftGapStrut);

        this.rightGapStrut = Box.createHorizontalStrut(20);
        this.buttonRowPanel.add(this.rightGapStrut);
        this.btnBack = new JButton("<< Back");

        this.buttonRowPanel.add(this.btnBack);
        this.btnBack.addActionListener(new BackListener());
        // Starts disabled because the first page has nothing before it; updateButtons manages it
        // from then on.
        this.btnBack.setEnabled(false);
        this.btnBack.setSize(new Dimension(100, 32));
        this.btnBack.setPreferredSize(new Dimension(100, 32));

        this.btnNext = new JButton("Next >>");

        this.buttonRowPanel.add(this.btnNext);
        this.btnNext.addActionListener(new NextListener());
        this.btnNext.setSize(new Dimension(100, 32));
        this.btnNext.setPreferredSize(new Dimension(100, 32));

        this.installerTopPanel = new JPanel();
        this.installerTopPanel.setOpaque(false);
        this.installerTopPanel.setPreferredSize(new Dimension(10, 40));
        add(this.installerTopPanel, BorderLayout.NORTH);

        // Kept so that next and back move the same layout instance that the card panel uses.
        this.cards = (CardLayout) this.installerCardPanel.getLayout();

        this.installerRightPanel = new JPanel();
        this.installerRightPanel.setOpaque(false);
        this.installerRightPanel.setPreferredSize(new Dimension(16, 10));
        add(this.installerRightPanel, BorderLayout.EAST);

        this.installerLeftPanel = new JPanel();
        // Together with the 16 px right strip, this leaves about 800-390-16 = 394 px for pages,
        // which matches their 390 px maximum width.
        this.installerLeftPanel.setPreferredSize(new Dimension(390, 10));
        this.installerLeftPanel.setOpaque(false);
        add(this.installerLeftPanel, BorderLayout.WEST);

    }

    /**
     * @param dialog
     *            the dialog to set
     */
    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
        // Only pages already added receive the dialog here; addInstallerPanel covers pages added
        // later.
        for (InstallerPanel panel : this.installerPanels) {
            panel.setDialog(dialog);
        }
    }

    /**
     * @return the installerPanels
     */
    public List<InstallerPanel> getInstallerPanels() {
        return this.installerPanels;
    }

    /**
     * @return the modifiers
     */
    public List<ActionModifier> getModifiers() {
        // Builds a new list on each call from the pages in card order, skipping StatusPanel pages.
        List<ActionModifier> modifiers = new ArrayList<ActionModifier>();
        for (InstallerPanel panel : this.installerPanels) {
            if (!(panel instanceof StatusPanel)) {
                modifiers.addAll(panel.getModifiers());
            }
        }

        return modifiers;
    }

    public void next(ActionEvent e) {
        InstallerPanel currentPanel = getCurrentPanel();
        // The page can refuse to move on, for example after a validation check, by returning
        // false.
        if (currentPanel.next()) {
            next();
        }
        // Runs even when the page refused, so any change of state inside the page still shows in
        // the buttons.
        updateButtons();
    }

    /**
     * Moves forward without asking the page.
     */
    public void next() {
        // CardLayout.next wraps from the last card back to the first.
        this.cards.next(this.installerCardPanel);
        updateButtons();
    }

    public void back(ActionEvent e) {
        InstallerPanel currentPanel = getCurrentPanel();
        if (currentPanel.back()) {
            back();
        }
        updateButtons();
    }

    public void back() {
        this.cards.previous(this.installerCardPanel);
        updateButtons();
    }

    /**
     * On an unfinished StatusPanel the Exit button acts as Cancel, matching the label
     * updateButtons gives it, and keeps the dialog open. In every other case it hides the dialog,
     * which requires setDialog to have been called.
     */
    public void exit(ActionEvent e) {
        InstallerPanel currentPanel = this.getCurrentPanel();
        if (currentPanel instanceof StatusPanel) {
            StatusPanel statusPanel = (StatusPanel) currentPanel;
            if (statusPanel.isCompleted()) {
                this.dialog.setVisible(false);
            } else {
                statusPanel.cancel();
            }
        } else {
            this.dialog.setVisible(false);
        }
    }

    public InstallerPanel updateButtons() {
        InstallerPanel currentPanel = getCurrentPanel();
        // Checked first, so a done page takes this branch even if it is also a StatusPanel.
        if (currentPanel instanceof InstallerPanelDone) {
            this.btnBack.setEnabled(false);
            this.btnNext.setEnabled(true);
            this.btnExit.setText("Exit");
            this.btnNext.setText("Finish");
        } else if (currentPanel instanceof StatusPanel) {
            boolean isCompleted = ((StatusPanel) currentPanel).isCompleted();
            // Failure is only checked once the panel has completed, so Next reads "Close" only
            // after a failed run.
            boolean isFailed = (isCompleted && ((StatusPanel) currentPanel).isFailed());
            this.btnBack.setEnabled(false);
            this.btnNext.setEnabled(isCompleted);
            this.btnExit.setText(isCompleted ? "Exit" : "Cancel");
            this.btnNext.setText(isFailed ? "Close" : "Next >>");
        } else {
            int index = this.installerPanels.indexOf(currentPanel);
            // With three plain pages, index 0 enables only Next, index 1 enables both, and index 2
            // enables only Back.
            this.btnNext.setEnabled(index < this.installerPanels.size() - 1);
            this.btnBack.setEnabled(index > 0);
            this.btnExit.setText("Exit");
            this.btnNext.setText("Next >>");
        }
        return currentPanel;
    }

    /**
     * Under CardLayout only the shown card is visible, so the first visible component is the
     * current page. The result is null when no card is visible, and every card is assumed to be an
     * InstallerPanel.
     */
    private InstallerPanel getCurrentPanel() {
        for (Component cardPanel : this.installerCardPanel.getComponents()) {
            if (cardPanel.isVisible()) {
                return (InstallerPanel) cardPanel;
            }
        }
        return null;
    }

    private void setupBackground() {
        // The stream is closed automatically; an IOException is swallowed and leaves the
        // background unset.
        try (InputStream bgStream = MainPanel.class.getResourceAsStream(InstallerUI
                .getWindowBackgroundImage())) {
            BufferedImage bg = ImageIO.read(bgStream);
            this.setBackgroundImage(bg);
        } catch (IOException e) {
        }
    }

    public void addInstallerPanel(String panelName, InstallerPanel panel) {
        // Makes the page see-through so the background image shows behind it.
        panel.setOpaque(false);
        panel.setDialog(this.dialog);
        panel.setMaximumSize(new Dimension(390, 360));
        // panelName is the CardLayout key; Next and Back step through pages in the order they were
        // added.
        this.installerCardPanel.add(panel, panelName);
        this.installerPanels.add(panel);
    }
}
