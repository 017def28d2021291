package com.valbebex.installer.gui.panels;

import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.meta.InstallerUI;

import java.awt.BorderLayout;

/**
 * Tells the user what the install is about to do. Next starts the install on the Status page.
 */
public class InstallerPanelReady extends InstallerPanel {
    private static final long serialVersionUID = 1L;

    public InstallerPanelReady() {
        addTitle(InstallerUI.getReadyTitle());
        add(createLabel(InstallerUI.getReadyHTML()), BorderLayout.CENTER);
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
