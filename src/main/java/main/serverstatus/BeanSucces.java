/*
 * Gson-mapped result holding an integer from the JSON key "succes" and an id from the key "id",
 * each with a getter and setter.
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

public class BeanSucces {


    @SerializedName("succes")
    private int succes;
    /**
     * Stays 0 when the JSON has no "id" key.
     */
    @SerializedName("id")
    private int id;
    public BeanSucces(int succes,int id){
        this.succes=succes;
        this.id=id;
    }

    public int getSucces() {
        return succes;
    }

    public int getId() {
        return id;
    }

    public void setSucces(int succes) {
        this.succes = succes;
    }

    public void setId(int id) {
        this.id = id;
    }
}
