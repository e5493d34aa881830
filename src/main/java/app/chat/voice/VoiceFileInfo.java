/*
 * Plain holder pairing a voice file's name with its path.
 */
package app.chat.voice;

public class VoiceFileInfo {
    public String name;
    public String path;
}
