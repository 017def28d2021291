/*
 * Stand-in for paulscode's JOrbis codec: only the name that is registered for ogg files. The
 * decoding is Java Sound's, through the vorbisspi package.
 */
package paulscode.sound.codecs;

public class CodecJOrbis {
}
