/*
 * Lists the update-check choices offered to the user, each pairing a shown label with a stored
 * value. The value is "never", "always" or a day count as text. As an ActionModifier each choice
 * leaves the version JSON and JVM arguments unchanged.
 */
package com.valbebex.installer.meta;

import argo.jdom.JsonRootNode;

import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;
import java.util.Set;

public enum UpdateFrequency implements ActionModifier {
        NEVER("Never check", "never"),
        ALWAYS("Check every time I run Minecraft", "always"),
        /**
         * The stored value is the interval in days as text; 7 and 30 follow the same form.
         */
        DAILY("Check once a day", "1"),
        WEEKLY("Check once a week", "7"),
        MONTHLY("Check once a month", "30");

        private String label;
        private String updateFrequency;

        UpdateFrequency(String label, String updateFrequency) {
            this.label = label;
            this.updateFrequency = updateFrequency;
        }

        public String getUpdateFrequency() {
            return updateFrequency;
        }

        @Override
        public JsonRootNode modifyVersion(JsonRootNode versionJson) {
            return versionJson;
        }

        @Override
        public void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs) {
        }

        public String getLabel() {
            return label;
        }

        public String getTooltip() {
            return label;
        }

        /**
         * The key is built from the label, e.g. "freq_Never check", so editing a label also
         * changes its key.
         */
        public String getExclusivityKey() {
            return "freq_" + label;
        }

        public void refresh(boolean valid, File targetDir) {
        }

        public boolean isAvailable() {
            return true;
        }

        /**
         * Returns the label, so printing a constant shows the user-facing text instead of the
         * constant name.
         */
        public String toString() {
            return getLabel();
        }
    }
