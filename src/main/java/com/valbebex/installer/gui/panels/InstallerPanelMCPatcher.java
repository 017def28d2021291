/*
 * Builds a page with a master checkbox for the MCPatcher library and one checkbox per internal mod
 * named by InstallerUI, all ticked at start. Each mod box is registered with one MCPatcherInstall,
 * which is wrapped in a single InstallerAction for the whole page. updateEnabled ties the master
 * box to the box's own label, to whether the page offers that action, and to whether the mod boxes
 * are visible.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.actions.MCPatcherInstall;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.meta.InstallerUI;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Switches the MCPatcher library build on or off, and each of MCPatcher's internal mods with it.
 * While the build is off the page has no action and the internal mods are hidden.
 */
public class InstallerPanelMCPatcher extends InstallerPanel {
    private static final long serialVersionUID = 1L;
    private final InstallerAction mcPatcherAction;
    private final JCheckBox enableCheckBox = createCheckBox("");
    private final List<JCheckBox> internalModCheckBoxes = new ArrayList<JCheckBox>();

    public InstallerPanelMCPatcher() {
        MCPatcherInstall mcPatcherInstall = new MCPatcherInstall();
        mcPatcherAction = new InstallerAction("MCPatcher library", mcPatcherInstall);
        addTitle(InstallerUI.getMCPatcherTitle());
        add(createLabel(InstallerUI.getMCPatcherHTML()), BorderLayout.CENTER);

        JPanel options = new JPanel(new GridLayout(0, 1));
        options.setOpaque(false);
        options.add(createLabel(InstallerUI.getMCPatcherWarning()));
        enableCheckBox.setSelected(true);
        enableCheckBox.addActionListener(e -> updateEnabled());
        options.add(enableCheckBox);
        for (String mod : InstallerUI.getMCPatcherInternalMods()) {
            JCheckBox modCheckBox = createCheckBox(mod);
            modCheckBox.setSelected(true);
            // Mod choices reach the install only through these registered boxes; the page keeps
            // its own list of them just to show or hide them.
            mcPatcherInstall.addInternalModSelector(mod, modCheckBox);
            internalModCheckBoxes.add(modCheckBox);
            options.add(modCheckBox);
        }
        add(options, BorderLayout.SOUTH);

        // Run once so the label and action match the initial ticked state; otherwise the master
        // box would keep its empty text.
        updateEnabled();
    }

    private void updateEnabled() {
        boolean enabled = enableCheckBox.isSelected();
        enableCheckBox.setText(InstallerUI.getMCPatcherCheckBoxLabel(enabled));
        // A null action also makes Target's folder check skip this page.
        action = enabled ? mcPatcherAction : null;
        for (JCheckBox modCheckBox : internalModCheckBoxes) {
            // Boxes are only hidden, not unticked, so each mod's tick survives switching the build
            // off and on again.
            modCheckBox.setVisible(enabled);
        }
    }

    @Override
    public boolean next() {
        return true;
    }

    @Override
    public boolean back() {
        return true;
    }
}
