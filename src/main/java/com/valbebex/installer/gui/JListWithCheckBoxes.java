/*
 * A JList whose elements are themselves JCheckBox objects, drawn by styling and returning each
 * element directly. A mouse press in the leftmost 20 pixels flips the pressed element's checked
 * state. Any press, or any key release, passes the affected element to the optional listener and
 * then repaints. Selection is limited to one row because only the clicked or selected row is ever
 * acted on.
 */
package com.valbebex.installer.gui;

import com.valbebex.installer.meta.InstallerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class JListWithCheckBoxes extends JList {
    /**
     * Background given to cells that are not selected.
     */
    private static Color MAC_BACKCOLOUR = InstallerUI.getMacBackColour();

    private static final long serialVersionUID = 1L;
    class CheckBoxMouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            // locationToIndex gives -1 only for an empty list, which updateCheck ignores;
            // otherwise it picks the nearest row, even below the last one.
            int index = locationToIndex(e.getPoint());
            // Only presses near the left edge toggle: x=12 flips the box, while x=40 just reports
            // the row unchanged.
            boolean clickedCheckbox = e.getPoint().x < 20;
            updateCheck(index, clickedCheckbox);
        }
    }

    class CheckBoxKeyAdapter extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            // A key release never toggles; it reports the selected row as it is, and -1 (nothing
            // selected) is ignored.
            int index = getSelectedIndex();
            updateCheck(index, false);
        }
    }

    class CellRenderer implements ListCellRenderer {
        private final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
        private final Border selectedBorder;

        CellRenderer() {
            // Built once from the selection colour in effect when the renderer is created, so
            // later colour changes do not reach this border.
            selectedBorder = BorderFactory.createLineBorder(getSelectionBackground());
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // Every model element must be a JCheckBox, or this cast throws ClassCastException.
            JCheckBox checkBox = (JCheckBox) value;
            checkBox.setOpaque(isSelected);
            checkBox.setBackground(isSelected ? getSelectionBackground() : MAC_BACKCOLOUR);
            checkBox.setForeground(isSelected ? getSelectionForeground() : getForeground());
            checkBox.setEnabled(isEnabled());
            checkBox.setFont(getFont());
            checkBox.setFocusPainted(false);
            checkBox.setBorderPainted(true);
            checkBox.setBorder(isSelected ? this.selectedBorder : this.emptyBorder);
            // The model's own checkbox is returned, so these settings change the stored element.
            renderedCheckBox = checkBox;
            return renderedCheckBox;
        }
    }

    /**
     * Optional listener; while it is null, check changes are applied but not reported.
     */
    private ActionListener selectionChanged;

    private JCheckBox renderedCheckBox;

    /**
     * Set action listener to notify when checked items change
     * @param checkBoxChecked
     */
    public void setActionListener(ActionListener checkBoxChecked) {
        this.selectionChanged = checkBoxChecked;
    }

    public JListWithCheckBoxes() {
        init();
    }

    public JListWithCheckBoxes(Object[] listData) {
        super(listData);
        init();
    }

    protected void init() {
        setCellRenderer(new CellRenderer());
        addMouseListener(new CheckBoxMouseAdapter());
        addKeyListener(new CheckBoxKeyAdapter());
        // list of selected items won't make any sense
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Flips the element's state when toggle is true, then sends an ActionEvent whose source is the
     * checkbox, whose id is the row index and whose command is the checkbox's action command.
     */
    protected void updateCheck(int index, boolean toggle) {
        if (index != -1) {
            JCheckBox checkBox = (JCheckBox) getModel().getElementAt(index);
            if (toggle) {
                checkBox.setSelected(!checkBox.isSelected());
            }
            if (this.selectionChanged != null) {
                this.selectionChanged
                .actionPerformed(new ActionEvent(checkBox, index, checkBox.getActionCommand()));
            }
            // Changing the checkbox does not fire a model event, so without this repaint the list
            // would keep showing the old state.
            repaint();
        }
    }
}
