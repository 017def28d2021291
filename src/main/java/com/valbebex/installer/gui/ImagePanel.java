/*
 * Keeps an optional image and draws it unscaled at the origin on every repaint, before Swing
 * paints the children on top.
 */
package com.valbebex.installer.gui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Paints a background image at its top left corner, behind its children.
 */
public class ImagePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private BufferedImage backgroundImage;

    public void setBackgroundImage(BufferedImage backgroundImage) {
        this.backgroundImage = backgroundImage;
        // Repaint so the change, including null to clear, shows at once.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, this);
        }
    }
}
