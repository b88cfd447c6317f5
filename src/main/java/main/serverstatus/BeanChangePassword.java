/*
 * Gson-mapped holder for a single integer read from the JSON key "succes", with a constructor,
 * getter and setter.
 */
package main.serverstatus;

import com.google.gson.annotations.SerializedName;

public class BeanChangePassword {

    @SerializedName("succes")
    private int succes;

    public  BeanChangePassword(int succes)
    {
        this.succes=succes;
    }

    public int getSucces() {
        return succes;
    }

    public void setSucces(int succes) {
        this.succes = succes;
    }
}
