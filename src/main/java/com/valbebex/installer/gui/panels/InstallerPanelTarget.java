/*
 * Builds a form with a folder field and a Browse button, a status line, an update-frequency combo
 * and an ask-before-update checkbox. The frequency travels as this page's only modifier and is
 * rebuilt on every combo change, while the ask checkbox writes straight to ModPackInfo without
 * going through modifiers. Next checks the typed folder against every page's action and only then
 * stores it on ModPackInstaller, where the Status page later reads it for the install thread.
 */
package com.valbebex.installer.gui.panels;

import com.valbebex.installer.ModPackInstaller;
import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.actions.ModPackInstall;
import com.valbebex.installer.gui.InstallerPanel;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.meta.ModPackInfo;
import com.valbebex.installer.meta.UpdateFrequency;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Chooses the game folder to install into and how often the pack checks for updates. The chosen
 * update frequency is this page's modifier.
 */
public class InstallerPanelTarget extends InstallerPanel {
    private static final long serialVersionUID = 1L;
    private final JTextField targetField = new JTextField();
    private final JLabel messageLabel = createLabel("");
    /**
     * Offers every UpdateFrequency constant, in declaration order.
     */
    private final JComboBox<UpdateFrequency> frequencyBox = new JComboBox<UpdateFrequency>(UpdateFrequency.values());
    private final JCheckBox askBox = createCheckBox(InstallerUI.getUpdaterAskPrompt());

    public InstallerPanelTarget() {
        action = new InstallerAction("Mod pack metadata", new ModPackInstall());
        addTitle(InstallerUI.getTargetFolderTitle());

        JPanel form = new JPanel(new GridLayout(0, 1, 0, 4));
        form.setOpaque(false);
        add(form, BorderLayout.CENTER);

        form.add(createLabel(InstallerUI.getTargetFolderPrompt()));
        // Filled from the installer's target dir once, at construction; a later change to that dir
        // does not update the field.
        targetField.setText(ModPackInstaller.getInstance().getTargetDir().getPath());
        targetField.setToolTipText(InstallerUI.getTargetFolderTooltip());
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(e -> browse());
        JPanel folderRow = new JPanel(new BorderLayout(8, 0));
        folderRow.setOpaque(false);
        folderRow.add(targetField, BorderLayout.CENTER);
        folderRow.add(browseButton, BorderLayout.EAST);
        form.add(folderRow);
        form.add(messageLabel);

        JLabel updaterTitle = createLabel(InstallerUI.getUpdaterTitle());
        updaterTitle.setFont(updaterTitle.getFont().deriveFont(Font.BOLD));
        form.add(updaterTitle);
        form.add(createLabel(InstallerUI.getUpdaterPrompt()));
        // Set before the listener is added, so no event fires here; the selectFrequency call at
        // the end of the constructor records this choice.
        frequencyBox.setSelectedItem(UpdateFrequency.WEEKLY);
        frequencyBox.addActionListener(e -> selectFrequency());
        form.add(frequencyBox);
        askBox.setSelected(ModPackInfo.shouldAskForUpdate());
        // Applied to ModPackInfo as soon as the box is clicked, not when Next is pressed.
        askBox.addActionListener(e -> ModPackInfo.setAskForUpdate(askBox.isSelected()));
        form.add(askBox);

        selectFrequency();
    }

    private void selectFrequency() {
        // Clearing first keeps exactly one frequency in the modifiers.
        modifiers.clear();
        modifiers.add((UpdateFrequency) frequencyBox.getSelectedItem());
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser(targetField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling the chooser leaves the field as typed.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            targetField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * Every page's action must accept the folder before it becomes the installer's target.
     */
    @Override
    public boolean next() {
        // The text is used as typed, without trimming; a relative path resolves against the
        // working directory.
        File targetDir = new File(targetField.getText());
        // Covers this page too; the first action that refuses sets the message and stops the loop,
        // so later actions are not checked.
        for (InstallerPanel panel : ModPackInstaller.getInstance().getMainPanel().getInstallerPanels()) {
            InstallerAction panelAction = panel.getAction();
            // Pages with no action, such as MCPatcher switched off, impose nothing on the folder.
            if (panelAction != null && !panelAction.isPathValid(targetDir)) {
                messageLabel.setForeground(InstallerUI.getFailColour());
                messageLabel.setText(panelAction.getFileError(targetDir));
                return false;
            }
        }
        // Stored only after every action accepts it, so a rejected folder never becomes the
        // target.
        ModPackInstaller.getInstance().setTargetDir(targetDir);
        messageLabel.setForeground(InstallerUI.getSuccessColour());
        messageLabel.setText(InstallerUI.getTargetFolderOkayMessage());
        return true;
    }

    @Override
    public boolean back() {
        return true;
    }
}
