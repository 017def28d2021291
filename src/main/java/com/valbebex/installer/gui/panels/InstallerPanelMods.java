/*
 * Turns a list of SelectableModifier choices into ModifierCheckBoxes inside a checkbox list, with
 * a label on the right that shows the last clicked choice's description under an icon. Once at
 * construction and again after every list action, the ticked choices are copied in list order into
 * the page's modifiers, so the modifiers keep mirroring the boxes. The protected constructor lets
 * a subclass reuse the page with other choices, another icon and another action, as the Parcels
 * page does.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.actions.ResourcesInstall;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.gui.JListWithCheckBoxes;
import com.valbebex.installer.gui.ModifierCheckBox;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.ModPackInfo;
import com.valbebex.installer.modifiers.SelectableModifier;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the pack's mods as checkboxes beside the selected one's description. The ticked mods are
 * this page's modifiers, and its action extracts the pack's base resources.
 */
public class InstallerPanelMods extends InstallerPanel {
    private static final long serialVersionUID = 1L;
    private final JListWithCheckBoxes list;

    public InstallerPanelMods() {
        this(InstallerUI.getModsPanelTitle(), ModPackInfo.getModInfo(), InstallerUI.getModIconImage(),
                new InstallerAction("Pack resources", new ResourcesInstall()));
    }

    /**
     * Lists the given choices, each ticked per isSelectedByDefault, with the icon beside the
     * description.
     */
    protected InstallerPanelMods(String title, List<? extends SelectableModifier> choices, String icon,
            InstallerAction action) {
        this.action = action;
        addTitle(title);

        // Boxes are built in choice order, so list index i holds choices.get(i), and each starting
        // tick comes from that choice.
        ModifierCheckBox[] checkBoxes = new ModifierCheckBox[choices.size()];
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i] = new ModifierCheckBox(choices.get(i));
            checkBoxes[i].setSelected(choices.get(i).isSelectedByDefault());
        }
        list = new JListWithCheckBoxes(checkBoxes);
        list.setSelectionBackground(InstallerUI.getSelectionBackColour());
        list.setSelectionForeground(InstallerUI.getSelectionColour());

        final JLabel descriptionLabel = createLabel("");
        descriptionLabel.setIcon(new ImageIcon(InstallerPanelMods.class.getResource(icon)));
        descriptionLabel.setVerticalTextPosition(JLabel.BOTTOM);
        descriptionLabel.setHorizontalTextPosition(JLabel.CENTER);
        // The cast assumes the list fires its events with the clicked ModifierCheckBox as the
        // source.
        list.setActionListener(e -> {
            ModifierCheckBox checkBox = (ModifierCheckBox) e.getSource();
            // The html wrapper lets JLabel wrap a long description over several lines within its
            // column.
            descriptionLabel.setText("<html>" + checkBox.getModifier().getDescription() + "</html>");
            updateModifiers();
        });

        // One row of two equal columns 8 px apart: the scrolling list on the left and the
        // description on the right.
        JPanel content = new JPanel(new GridLayout(1, 2, 8, 0));
        content.setOpaque(false);
        content.add(new JScrollPane(list));
        content.add(descriptionLabel);
        add(content, BorderLayout.CENTER);

        // Fill the modifiers from the default ticks before any click, so a page the user never
        // touches still passes its defaults on.
        updateModifiers();
    }

    private void updateModifiers() {
        // Rebuilt in full each time rather than patched, so an unticked choice drops out.
        modifiers.clear();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // The cast holds because the model was built from ModifierCheckBoxes only.
            ModifierCheckBox checkBox = (ModifierCheckBox) list.getModel().getElementAt(i);
            if (checkBox.isSelected()) {
                modifiers.add(checkBox.getModifier());
            }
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
