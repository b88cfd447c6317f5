/*
 * Gson fills the three fields by reflection from each object of a status reply's players list, and
 * all three stay strings, so score and time arrive as text such as "12" and "35:10".
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

/**
 * One player of a status reply's "players" list; any key the reply omits stays null.
 */
public class BeanPlayers {

    @SerializedName("name")
    private String name;
    @SerializedName("score")
    private String score;
    @SerializedName("time")
    private String time;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }
}
