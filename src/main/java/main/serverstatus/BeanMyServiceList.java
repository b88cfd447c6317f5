/*
 * Gson-mapped item holding a server's id, online flag and hostname from the JSON keys of the same
 * names. It has getters only, so its values do not change once it is built.
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

public class BeanMyServiceList {

    @SerializedName("id")
    private int id;
    @SerializedName("online")
    private int online;
    @SerializedName("hostname")
    private String hostname;

    public BeanMyServiceList(int id,int online,String hostname){
        this.id=id;
        this.online=online;
        this.hostname=hostname;
    }

    public int getId() {
        return id;
    }

    public int getOnline() {
        return online;
    }

    public String getHostname() {
        return hostname;
    }
}
