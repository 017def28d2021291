/*
 * A checkbox bound to a SelectableModifier and labelled with the modifier's label. toString
 * returns that same label, so anything that prints the element as text shows it.
 */
package com.valbebex.installer.gui;

import com.valbebex.installer.modifiers.SelectableModifier;

import javax.swing.JCheckBox;

public class ModifierCheckBox extends JCheckBox {
    private static final long serialVersionUID = -8266409310831441513L;
    private SelectableModifier modifier;

    public ModifierCheckBox(SelectableModifier mod) {
        super(mod.getLabel());
        this.modifier = mod;
    }

    public SelectableModifier getModifier() {
        return this.modifier;
    }

    @Override
    public String toString() {
        return this.modifier.getLabel();
    }
}
