package com.valbebex.installer.gui.panels;

import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.actions.ParcelsInstall;
import com.valbebex.installer.meta.InstallerUI;

/**
 * Lists the bundled parcels like the Mods page lists mods. The ticked parcels are this page's
 * modifiers, and its action extracts them.
 */
public class InstallerPanelParcels extends InstallerPanelMods {
    private static final long serialVersionUID = 1L;

    public InstallerPanelParcels() {
        super(InstallerUI.getParcelsPanelTitle(), ModPackInstaller.getInstance().getParcelManager().getParcels(),
                InstallerUI.getParcelIconImage(), new InstallerAction("Parcels", new ParcelsInstall()));
    }
}
