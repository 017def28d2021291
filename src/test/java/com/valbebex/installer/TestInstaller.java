/*
 * Gives tests a fully built installer and two lookups over its Swing tree. The constructor runs
 * the parent constructor with the given target folder, writes itself into the parent's static
 * instance field by reflection and only then calls init(). find() and button() let tests reach
 * pages, fields and buttons without holding references to them.
 */
package com.valbebex.installer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * The installer as main builds it, without its window: the singleton is set and the pages are
 * added.
 */
public class TestInstaller extends ModPackInstaller {

    public TestInstaller(File targetDir) throws Exception {
        super(targetDir);
        // The field is static and is set before init() runs, so anything init() reaches through it
        // finds this object.
        Field instance = ModPackInstaller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, this);
        init();
    }

    /**
     * Depth-first in getComponents() order: each child is tested, then searched, so a match comes
     * before its own descendants, and a container of the wanted type is both added and searched.
     */
    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Returns the first button in find() order whose text equals text; a null getText() never
     * matches, and no match fails the test with an AssertionError.
     */
    public static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
        for (T button : find(root, type)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("No button " + text);
    }
}
