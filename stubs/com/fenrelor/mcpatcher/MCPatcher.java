/*
 * Stand-in for MCPatcher, the outside program that patches the game's own jar; no registry serves
 * it and it is not rebuilt here. In "-auto" mode it reads DIR/mcpatcher.json, copies the game's
 * jar DIR/versions/<version>/<version>.jar to DIR/versions/<version>-mcpatcher/<version>-mcpatcher.jar
 * without patching any class, adds the entry mcpatcher-mods.txt listing the enabled mods, and ends
 * by throwing ExitException: 0 when the jar was written, 1 when it was not.
 */
package com.fenrelor.mcpatcher;

import argo.jdom.JdomParser;
import argo.jdom.JsonField;
import argo.jdom.JsonRootNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class MCPatcher {
    public static void main(String[] args) {
        File mcDir = new File(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-mcdir")) {
                mcDir = new File(args[i + 1]);
            }
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(mcDir, "mcpatcher.json")),
                StandardCharsets.UTF_8)) {
            JsonRootNode config = new JdomParser().parse(reader);
            String version = config.getStringValue("version");
            File gameJar = new File(mcDir, "versions/" + version + "/" + version + ".jar");
            if (!gameJar.isFile()) {
                System.out.println("Game jar not found: " + gameJar);
                throw new ExitException(1);
            }
            File patchedDir = new File(mcDir, "versions/" + version + "-mcpatcher");
            patchedDir.mkdirs();
            File patchedJar = new File(patchedDir, version + "-mcpatcher.jar");
            System.out.println("Reading " + gameJar);
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(gameJar));
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(patchedJar))) {
                byte[] buffer = new byte[8192];
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                out.putNextEntry(new ZipEntry("mcpatcher-mods.txt"));
                for (JsonField mod : config.getNode("mods").getFieldList()) {
                    if (mod.getValue().getText().equals("true")) {
                        System.out.println("Applying " + mod.getName().getText());
                        out.write((mod.getName().getText() + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            System.out.println("Wrote " + patchedJar);
        } catch (ExitException ex) {
            throw ex;
        } catch (Exception ex) {
            System.out.println("Patching failed: " + ex);
            throw new ExitException(1);
        }
        throw new ExitException(0);
    }
}
