/*
 * Loads the optional parcels packaged under the parcels folder. For each manifest subfolder other
 * than required and passive, it reads parcel.json with Gson into a Parcel and lets the parcel
 * populate itself from the manifest. Loading runs once from the constructor, so the enumerator
 * must already hold its manifest. A folder without parcel.json, or one whose read or population
 * fails, is logged and skipped, so the list holds only fully loaded parcels.
 */
package com.valbebex.installer;

import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.valbebex.installer.meta.Parcel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

public class ParcelManager {
    public final static String PARCELS_BASE = "parcels";
    /**
     * Folders under parcels that are never offered as selectable parcels.
     */
    private final static Set<String> ignoreParcels = ImmutableSet.of("required", "passive");

    private PackageEnumerator packageEnumerator;
    private List<Parcel> parcels = new ArrayList<Parcel>();

    public ParcelManager(PackageEnumerator packageEnumerator) {
        this.packageEnumerator = packageEnumerator;
        init();
    }

    protected void init() {
        Gson gson = new Gson();
        String jsonFileResourceName;
        List<String> availableParcelFolders = packageEnumerator.getManifestFolders(PARCELS_BASE);
        for (String parcelFolder : availableParcelFolders) {

            if (ignoreParcels.contains(parcelFolder)) {
                continue;
            }

            // A leading slash makes the lookup absolute on the classpath, e.g.
            // "/parcels/a/parcel.json".
            jsonFileResourceName = String.format("/%s/%s/parcel.json", PARCELS_BASE, parcelFolder);
            if (this.getClass().getResource(jsonFileResourceName) != null) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(jsonFileResourceName)));
                    Parcel parcel = gson.fromJson(reader, Parcel.class);
                    // Populating happens before adding, so a parcel whose population throws never
                    // reaches the list.
                    parcel.populate(PARCELS_BASE, parcelFolder, packageEnumerator);

                    ModPackInstaller.logger.info(String.format("Adding parcel \"%s\" to parcels list", parcel.getName()));
                    parcels.add(parcel);

                } catch (Exception ex) {
                    ModPackInstaller.logger.log(Level.WARNING, String.format("Error enumerating/reading parcel data for \"%s\"", parcelFolder), ex);

                } finally {
                    try {
                        if (reader != null) reader.close();
                    } catch (IOException e) {
                    }
                }
            } else {
                ModPackInstaller.logger.warning(String.format("Parcel with name \"%s\" does not contain \"parcel.json\" and will not be added to the parcels list", parcelFolder));
            }
        }
    }

    public List<Parcel> getParcels() {
        // Callers get a read-only view, so the list changes only through init.
        return Collections.unmodifiableList(parcels);
    }

    public boolean hasParcels() {
        if (parcels.size() > 0) {
            return true;
        }
        return false;
    }
}
