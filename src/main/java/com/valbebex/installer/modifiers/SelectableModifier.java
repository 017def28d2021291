package com.valbebex.installer.modifiers;

import java.io.File;

/**
 * A modifier the user can tick or untick in a list, such as a mod or a parcel.
 */
public interface SelectableModifier extends ActionModifier {
    String getLabel();

    String getTooltip();

    String getDescription();

    /**
     * Modifiers sharing a key exclude each other.
     */
    String getExclusivityKey();

    void refresh(boolean valid, File targetDir);

    boolean isAvailable();

    boolean isSelectedByDefault();

    String getRequires();
}
