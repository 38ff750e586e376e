// Stand-in for the host program: plays a sound resource from the class path; a missing one is ignored.
package jp.elvera.framework.audio;

import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Audio {
	public void loadAndPlayAudio(String resource) {
		URL url = Audio.class.getClassLoader().getResource(resource);
		if (url == null) {
			return;
		}
		try {
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(url));
			clip.start();
		} catch (Exception | LinkageError e) {
			// no sound device: silent
		}
	}
}
