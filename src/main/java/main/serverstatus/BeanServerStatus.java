/*
 * Gson-mapped status of a server: an error code and message, online flag, hostname, player counts,
 * map and player list. Unlike BeanMyServerStatus, it has no ip or game fields. Fields are filled
 * from JSON through @SerializedName or through the constructor, and each has a getter and a
 * setter.
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanServerStatus {

   @SerializedName("error")
   private int error;
   @SerializedName("message")
   private String message;
   @SerializedName("online")
   private int online;
   @SerializedName("hostname")
   private String hostname;
   @SerializedName("num_players")
   private int numPlayers;
   @SerializedName("max_players")
   private int maxPlayers;
   @SerializedName("map")
   private String map;
   /**
    * The JSON array "players" becomes BeanPlayers objects. If the key is absent, this field stays
    * null.
    */
   @SerializedName("players")
   private ArrayList<BeanPlayers> beanPlayers;

    /**
     * The parameters num_players and max_players use the JSON spelling but are stored in the
     * camelCase fields numPlayers and maxPlayers.
     */
    public BeanServerStatus(int error,String message,int online,String hostname,int num_players,int max_players,String map ,ArrayList<BeanPlayers> beanPlayers)
    {
        this.error=error;
        this.message=message;
        this.online=online;
        this.hostname=hostname;
        this.numPlayers=num_players;
        this.maxPlayers=max_players;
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
     * Hands out the stored list itself, so edits by the caller change this object.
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
