/*
 * Wraps a paulscode SoundSystem to loop one background track, using the Java Sound library and the
 * JOrbis codec for ogg files. The playing flag is set only when play finds its resource and is
 * cleared by stop or shutdown. If SoundSystem setup throws, soundSystem stays null.
 */
package com.valbebex.installer;

import java.net.URL;

import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;
import paulscode.sound.SoundSystemException;
import paulscode.sound.codecs.CodecJOrbis;
import paulscode.sound.libraries.LibraryJavaSound;

public class Music {
    private SoundSystem soundSystem;
    private boolean playing;

    public Music() {
        try {
            SoundSystemConfig.addLibrary(LibraryJavaSound.class);
            SoundSystemConfig.setCodec("ogg", CodecJOrbis.class);
            soundSystem = new SoundSystem();
        } catch (SoundSystemException ex) {
            ex.printStackTrace();
        }
    }

    public void shutdown() {
        soundSystem.cleanup();
        playing = false;
    }

    public void play(String resource, float volume) {
        // A resource that is not found leaves the current playback and the playing flag unchanged.
        URL url = Music.class.getResource(resource);
        if (url != null) {
            // Every method here refers to the source by the same name, "music"; the true argument
            // makes the track loop.
            soundSystem.backgroundMusic("music", url, resource, true);
            soundSystem.setVolume("music", volume);
            playing = true;
        }
    }

    public void stop() {
        soundSystem.stop("music");
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
