/*
 * Gson-mapped holder for one integer taken from the JSON key "succes", with a constructor, getter
 * and setter.
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

public class BeanServerConfirm {


    @SerializedName("succes")
    private int succes;

    public BeanServerConfirm(int succes){
        this.succes=succes;
    }

    public int getSucces() {
        return succes;
    }

    public void setSucces(int succes) {
        this.succes = succes;
    }

}
