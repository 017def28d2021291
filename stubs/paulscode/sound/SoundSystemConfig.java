/*
 * Stand-in for paulscode's SoundSystemConfig: records the sound libraries and the codec per file
 * extension that SoundSystem plays with.
 */
package paulscode.sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundSystemConfig {
    static final List<Class<?>> libraries = new ArrayList<Class<?>>();
    static final Map<String, Class<?>> codecs = new HashMap<String, Class<?>>();

    public static void addLibrary(Class<?> libraryClass) throws SoundSystemException {
        if (libraryClass == null) {
            throw new SoundSystemException("No library class given");
        }
        libraries.add(libraryClass);
    }

    public static void setCodec(String extension, Class<?> codecClass) {
        codecs.put(extension.toLowerCase(), codecClass);
    }
}
