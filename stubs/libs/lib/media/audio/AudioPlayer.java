// Stand-in for the in-house audio library lib.media.audio: the ranking screen only creates and
// hands out this player and calls none of its members.
package lib.media.audio;

public class AudioPlayer {
    public AudioPlayer() {
    }
}
