package com.valbebex.installer.gui.panels;

import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.meta.InstallerUI;

import java.awt.BorderLayout;

/**
 * Shows the pack's templated welcome text. It is the first page, so there is nothing to go back to.
 */
public class InstallerPanelWelcome extends InstallerPanel {
    private static final long serialVersionUID = 1L;

    public InstallerPanelWelcome() {
        addTitle(InstallerUI.getWelcomeTitle());
        add(createLabel(InstallerUI.getWelcomeHTML()), BorderLayout.CENTER);
    }

    @Override
    public boolean next() {
        return true;
    }

    @Override
    public boolean back() {
        return false;
    }
}
