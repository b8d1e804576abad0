// Stand-in for the in-house audio library media.audio.player: the app-wide player.
package media.audio.player;

public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private final AudioPlayer player = new AudioPlayer();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /** The listener of the shared player's playback; null detaches it. */
    public void setPlayListener(AudioPlayer.PlayerListener listener) {
        player.playListener = listener;
    }
}
