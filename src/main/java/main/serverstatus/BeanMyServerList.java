/*
 * Gson-mapped row for one server in a user's server list, binding the JSON keys id, online, ip,
 * hostname, game, num_players and max_players to fields that have getters only. my_servers gets a
 * list of these by parsing a JSON array and uses the hostname, online flag, player counts and id.
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

public class BeanMyServerList {

    @SerializedName("id")
    private int id;
    /**
     * my_servers treats 1 as online and shows any other value as offline.
     */
    @SerializedName("online")
    private int online;
    @SerializedName("ip")
    private String ip;
    @SerializedName("hostname")
    private String hostname;
    @SerializedName("game")
    private String game;
    @SerializedName("num_players")
    private int numPlayers;
    @SerializedName("max_players")
    private int maxPlayers;

    public BeanMyServerList(int id,int online,String ip,String hostname,String game,int numPlayers,int maxPlayers)
    {
        this.id=id;
        this.online=online;
        this.ip=ip;
        this.hostname=hostname;
        this.game=game;
        this.numPlayers=numPlayers;
        this.maxPlayers=maxPlayers;
    }

    public int getId() {
        return id;
    }

    public int getOnline() {
        return online;
    }

    public String getIp() {
        return ip;
    }

    public String getHostname() {
        return hostname;
    }

    public String getGame() {
        return game;
    }

    public int getNumPlayers() {
        return numPlayers;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }
}
