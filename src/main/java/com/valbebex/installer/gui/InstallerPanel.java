package com.valbebex.installer.gui;

import com.valbebex.installer.actions.InstallerAction;
import com.valbebex.installer.meta.InstallerUI;
import com.valbebex.installer.modifiers.ActionModifier;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One card of the wizard. MainPanel moves to the neighbouring card only when next() or back()
 * returns true.
 */
public abstract class InstallerPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    protected JDialog dialog;
    protected InstallerAction action = null;
    protected List<ActionModifier> modifiers = new ArrayList<ActionModifier>();

    public abstract boolean next();

    public abstract boolean back();

    @Override
    public void setVisible(boolean aFlag) {
        // onShown runs only on becoming visible, and after the superclass call, so the panel is
        // already showing. CardLayout switches cards through setVisible.
        super.setVisible(aFlag);
        if (aFlag) {
            this.onShown();
        }
    }

    /**
     * Default no-op hook for panels that refresh on display.
     */
    public void onShown() {
    }

    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * If a panel provides an InstallerAction as part of its task, then it needs
     * to return the InstallAction here
     */
    public InstallerAction getAction() {
        return this.action;
    }

    /**
     * If the panel needs to modify the InstallerAction, then it needs to supply
     * a modifier which will actually apply the result of this panel to the
     * action (i.e. in the case of a checkbox, it might transform or remove some
     * tasks of the action
     */
    public List<ActionModifier> getModifiers() {
        return this.modifiers;
    }

    /**
     * Lays the panel out as a bold title above whatever the panel adds to BorderLayout.CENTER.
     */
    protected void addTitle(String title) {
        setLayout(new BorderLayout(0, 12));
        JLabel titleLabel = createLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 18f));
        add(titleLabel, BorderLayout.NORTH);
    }

    /**
     * A top-aligned label in the UI's foreground colour. HTML text wraps to the label's width.
     */
    protected static JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setForeground(InstallerUI.FORECOLOUR);
        label.setVerticalAlignment(JLabel.TOP);
        return label;
    }

    protected static JCheckBox createCheckBox(String text) {
        JCheckBox checkBox = new JCheckBox(text);
        checkBox.setOpaque(false);
        checkBox.setForeground(InstallerUI.FORECOLOUR);
        return checkBox;
    }
}
