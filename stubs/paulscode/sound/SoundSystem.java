/*
 * Stand-in for paulscode's SoundSystem: plays background music through Java Sound. Each source is
 * decoded to 16-bit PCM (ogg through the vorbisspi package) and played on a Clip. Without an audio
 * line it prints one line and plays nothing.
 */
package paulscode.sound;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundSystem {
    private final Map<String, Clip> clips = new HashMap<String, Clip>();

    public SoundSystem() throws SoundSystemException {
        if (SoundSystemConfig.libraries.isEmpty()) {
            throw new SoundSystemException("No sound library added");
        }
    }

    /**
     * Decodes the whole stream into memory and starts the clip before returning, unlike paulscode,
     * whose SoundSystem queues the command for its own command thread and returns at once.
     */
    public void backgroundMusic(String source, URL url, String identifier, boolean loop) {
        cleanup(source);
        String extension = identifier.substring(identifier.lastIndexOf('.') + 1).toLowerCase();
        if (!SoundSystemConfig.codecs.containsKey(extension)) {
            System.out.println("No codec for " + identifier);
            return;
        }
        try (AudioInputStream encoded = AudioSystem.getAudioInputStream(url)) {
            AudioFormat base = encoded.getFormat();
            AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, base.getSampleRate(), 16,
                    base.getChannels(), base.getChannels() * 2, base.getSampleRate(), false);
            byte[] data = ByteStreams.toByteArray(AudioSystem.getAudioInputStream(pcm, encoded));
            Clip clip = AudioSystem.getClip();
            clip.open(pcm, data, 0, data.length);
            clip.loop(loop ? Clip.LOOP_CONTINUOUSLY : 0);
            clips.put(source, clip);
        } catch (LineUnavailableException | IllegalArgumentException ex) {
            System.out.println("No audio line to play " + identifier + ": " + ex.getMessage());
        } catch (UnsupportedAudioFileException | IOException ex) {
            System.out.println("Cannot play " + identifier + ": " + ex);
        }
    }

    /**
     * Volume runs from 0 to 1 and becomes the clip's gain in decibels, within what the line allows.
     */
    public void setVolume(String source, float volume) {
        Clip clip = clips.get(source);
        if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            float decibels = (float) (20 * Math.log10(Math.max(volume, 0.0001f)));
            gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), decibels)));
        }
    }

    public void stop(String source) {
        Clip clip = clips.get(source);
        if (clip != null) {
            clip.stop();
        }
    }

    public void cleanup() {
        for (String source : clips.keySet().toArray(new String[0])) {
            cleanup(source);
        }
    }

    private void cleanup(String source) {
        Clip clip = clips.remove(source);
        if (clip != null) {
            clip.close();
        }
    }
}
