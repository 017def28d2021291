/*
 * A closing page with a title and an HTML message, whose Next hides the dialog.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.meta.InstallerUI;

import java.awt.BorderLayout;

/**
 * The last page. MainPanel labels its Next "Finish", which closes the installer.
 */
public class InstallerPanelDone extends InstallerPanel {
    private static final long serialVersionUID = 1L;

    public InstallerPanelDone() {
        addTitle(InstallerUI.getDoneTitle());
        add(createLabel(InstallerUI.getDoneHTML()), BorderLayout.CENTER);
    }

    @Override
    public boolean next() {
        // Returns false after hiding, the answer Target gives when it refuses, so no page follows
        // this one.
        dialog.setVisible(false);
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }
}
