/*
 * Pairs a song's name with its showName, matching the text columns of the songs table.
 */
package app.ringtone;

public class SongInfo {
    public String name = null;
    public String showName = null;

    public SongInfo(String name, String showName) {
        this.name = name;
        this.showName = showName;
    }
}
