/*
 * Holds six string attributes of one music entry behind plain getters and setters, and supplies a
 * shared comparator that orders entries by title without regard to letter case.
 */
package rentetor.mynameringtonemaker.Model;

import java.util.Comparator;

public class Musicitem {

    String ID;
    String ARTIST;
    String TITLE;
    String DATA;
    String DISPLAYNAME;
    String DURATION;

    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getARTIST() {
        return ARTIST;
    }
    public void setARTIST(String ARTIST) {
        this.ARTIST = ARTIST;
    }

    public String getTITLE() {
        return TITLE;
    }
    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getDATA() {
        return DATA;
    }
    public void setDATA(String DATA) {
        this.DATA = DATA;
    }


    public String getDISPLAYNAME() {
        return DISPLAYNAME;
    }
    public void setDISPLAYNAME(String DISPLAYNAME) {
        this.DISPLAYNAME = DISPLAYNAME;
    }


    public String getDURATION() {
        return DURATION;
    }
    public void setDURATION(String DURATION) {
        this.DURATION = DURATION;
    }

    public static Comparator<Musicitem> MusicNameComparator = new Comparator<Musicitem>() {

        public int compare(Musicitem s1, Musicitem s2){
            // Both titles are upper-cased before compareTo, so "abc" and "ABC" compare equal (0)
            // and "apple" sorts before "Banana"; a null title throws NullPointerException.
            return s1.getTITLE().toUpperCase().compareTo(s2.getTITLE().toUpperCase());

        }};
}
