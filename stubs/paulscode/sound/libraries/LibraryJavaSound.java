/*
 * Stand-in for paulscode's Java Sound library: only the name that is registered. SoundSystem plays
 * through Java Sound itself.
 */
package paulscode.sound.libraries;

public class LibraryJavaSound {
}
