/*
 * Gson-mapped full status of one server: an error code and message, online flag, address, game,
 * hostname, player counts, map and player list. Fields are filled by Gson from the JSON keys named
 * in @SerializedName, or through the all-arguments constructor. Every field has both a getter and
 * a setter. The JSON "players" array is parsed into BeanPlayers entries.
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanMyServerStatus {

    @SerializedName("error")
    private int error;
    @SerializedName("message")
    private String message;
    @SerializedName("online")
    private int online;
    @SerializedName("ip")
    private String ip;
    @SerializedName("game")
    private String game;
    @SerializedName("hostname")
    private String hostname;
    /**
     * The Java fields use camelCase while the JSON keys keep underscores. The annotations hold
     * that mapping, so renaming these fields does not change parsing.
     */
    @SerializedName("num_players")
    private int numPlayers;
    @SerializedName("max_players")
    private int maxPlayers;
    @SerializedName("map")
    private String map;
    /**
     * Stays null when the JSON has no "players" key, so check it before iterating.
     */
    @SerializedName("players")
    private ArrayList<BeanPlayers> beanPlayers;

    /**
     * The parameter order differs from the field order: game comes before hostname here, which
     * matters when calling it positionally with two Strings.
     */
    public BeanMyServerStatus(int error,String message,int online,String ip,String game,String hostname,int numPlayers,int maxPlayers,String map,ArrayList<BeanPlayers> beanPlayers)
    {
        this.error=error;
        this.message=message;
        this.online=online;
        this.ip=ip;
        this.game=game;
        this.hostname=hostname;
        this.numPlayers=numPlayers;
        this.maxPlayers=maxPlayers;
        this.map=map;
        this.beanPlayers=beanPlayers;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getOnline() {
        return online;
    }

    public String getIp() {
        return ip;
    }

    public String getGame() {
        return game;
    }

    public String getHostname() {
        return hostname;
    }

    public int getNumPlayers() {
        return numPlayers;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public String getMap() {
        return map;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<BeanPlayers> getBeanPlayers() {
        return beanPlayers;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setNumPlayers(int numPlayers) {
        this.numPlayers = numPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setBeanPlayers(ArrayList<BeanPlayers> beanPlayers) {
        this.beanPlayers = beanPlayers;
    }
}
