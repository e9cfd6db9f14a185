package rentetor.mynameringtonemaker.freeringtone.model;

/**
 * One built-in ringtone: its file name, raw resource id, duration text and background.
 */
public class MyRing {

    private String name;
    private int id;
    private String time;
    private String bg;
    private boolean playing;

    public MyRing(String name, int id, String time, String bg) {
        this.name = name;
        this.id = id;
        this.time = time;
        this.bg = bg;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
