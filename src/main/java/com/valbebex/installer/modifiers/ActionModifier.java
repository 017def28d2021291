package com.valbebex.installer.modifiers;

import argo.jdom.JsonRootNode;

import java.util.List;
import java.util.Set;

/**
 * A choice made on a panel that every action receives, and that may change the version JSON or
 * the JVM arguments.
 */
public interface ActionModifier {
    JsonRootNode modifyVersion(JsonRootNode versionJson);

    void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs);
}
