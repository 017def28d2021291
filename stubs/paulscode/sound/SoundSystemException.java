/*
 * Stand-in for paulscode's SoundSystemException (no registry serves paulscode's sound system).
 */
package paulscode.sound;

public class SoundSystemException extends Exception {
    private static final long serialVersionUID = 1L;

    public SoundSystemException(String message) {
        super(message);
    }
}
