/*
 * Builds a list of the resource files shipped with the installer, read from its jar or, when run
 * from a directory, from that folder, and answers path-prefix queries over the list. Entries are
 * slash-separated relative paths; class files, META-INF entries and directory entries are left
 * out. The scan runs once at construction and errors are logged rather than thrown, so a failed
 * scan leaves an empty manifest. getManifestEntries returns the remainders under a folder, and
 * getManifestFolders returns the distinct first segments below it, sorted.
 */
package com.valbebex.installer;

import com.google.common.base.Joiner;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

public class PackageEnumerator {

    /**
     * Filled only by the constructor's scan; the query methods only read it.
     */
    private List<String> manifest = new ArrayList<String>();

    public PackageEnumerator() {
        ModPackInstaller.logger.info("Generating manifest");
        try {
            generateManifest();
        } catch (Exception ex) {
            ModPackInstaller.logger.log(Level.WARNING, "Error building package manifest", ex);
        }
    }

    public List<String> getManifestEntries() {
        return getManifestEntries("");
    }

    /**
     * Joins the segments with slashes, so ("parcels", "a") becomes "parcels/a".
     */
    public List<String> getManifestEntries(String... path) {
        return getManifestEntries(Joiner.on('/').join(path));
    }

    /**
     * Normalizes the prefix: "/parcels" becomes "parcels/", so "parcels/a/parcel.json" yields
     * "a/parcel.json". The added slash keeps "parcels" from matching "parcelsX/...". A null or
     * empty path matches every entry unchanged.
     */
    public List<String> getManifestEntries(String path) {
        if (path == null) path = "";
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.length() > 0 && !path.endsWith("/")) {
            path = path + "/";
        }

        List<String> entries = new LinkedList<String>();
        for (String entry : manifest) {
            if (entry.startsWith(path)) {
                entries.add(entry.substring(path.length()));
            }
        }
        return entries;
    }

    public List<String> getManifestFolders(String... path) {
        return getManifestFolders(Joiner.on('/').join(path));
    }

    /**
     * Example: entries "a/parcel.json", "a/x.zip" and "readme.txt" give ["a"]; files lying
     * directly in the folder are skipped, and the TreeSet removes duplicates and sorts the names.
     */
    public List<String> getManifestFolders(String path) {

        Set<String> folders = new TreeSet<String>();
        List<String> entries = getManifestEntries(path);

        for (String entry : entries) {
            int slashPos = entry.indexOf('/');
            if (slashPos > -1) {
                folders.add(entry.substring(0, slashPos));
            }
        }

        return new ArrayList<String>(folders);
    }

    protected void generateManifest() throws UnsupportedEncodingException {
        // Only file: code-source locations are handled; stripping the five-character "file:"
        // prefix and URL-decoding turns "%20" and similar escapes back into a usable path.
        String pkg = this.getClass().getProtectionDomain().getCodeSource().getLocation().toString();
        if (pkg.startsWith("file:")) {
            File packageFile = new File(URLDecoder.decode(pkg.substring(5), "UTF-8"));
            if (!packageFile.exists()) return;
            if (packageFile.isFile()) {
                // Taking the URL of this class inside the jar gives a jar: URL, whose connection
                // exposes the containing jar file.
                URL jarUrl = PackageEnumerator.class.getResource("/com/valbebex/installer/PackageEnumerator.class");
                try {
                    ModPackInstaller.logger.info("Generating manifest from jar file");
                    enumeratePackage(jarUrl);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else if (packageFile.isDirectory()) {
                ModPackInstaller.logger.info("Generating manifest from directory");
                enumerateDirectory(packageFile);
            }
        }
    }

    private void enumeratePackage(URL url) throws IOException {
        // Enumerate every entry of the jar containing the given resource
        JarURLConnection con = (JarURLConnection) url.openConnection();
        JarFile archive = con.getJarFile();
        Enumeration<JarEntry> entries = archive.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (entry != null) {
                addManifestEntry(entry.getName());
            }
        }
    }

    protected void addManifestEntry(String name) {
        // Keeps only resource files, so the manifest excludes metadata, compiled classes and
        // folder entries.
        if (name != null && !name.startsWith("META-INF") && !name.endsWith(".class") && !name.endsWith("/")) {
            ModPackInstaller.logger.info("[MANIFEST] Added " + name);
            this.manifest.add(name);
        }
    }

    private void enumerateDirectory(File packageFile) {
        enumerateDirectory(packageFile, "");
    }

    /**
     * Recursion extends the prefix per folder, so dir/parcels/a/parcel.json is recorded as
     * "parcels/a/parcel.json", matching the format of jar entry names.
     */
    private void enumerateDirectory(File dir, String path) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                enumerateDirectory(file, path + file.getName() + "/");
            } else {
                addManifestEntry(path + file.getName());
            }
        }
    }

}
