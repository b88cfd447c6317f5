/*
 * Parses literal JSON with plain Gson to check that the SerializedName keys of BeanServerStatus,
 * BeanPlayers, BeanChangePassword and BeanServerConfirm match the backend's spelling, including
 * succes with one s.
 */
package main.serverstatus;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class BeansTest {

    @Test
    public void gsonMapsTheRepliesThatNoScreenReadsByTheirKeys() {
        Gson gson = new Gson();
        BeanServerStatus status = gson.fromJson("{\"error\":0,\"online\":1,\"hostname\":\"h\",\"num_players\":3,\"max_players\":16,\"map\":\"m\",\"players\":[{\"name\":\"a\",\"score\":\"1\",\"time\":\"2\"}]}", BeanServerStatus.class);
        assertEquals(3, status.getNumPlayers());
        assertEquals(16, status.getMaxPlayers());
        // Time comes back as the string "2", since BeanPlayers keeps every field as text.
        assertEquals("2", status.getBeanPlayers().get(0).getTime());
        assertEquals(1, gson.fromJson("{\"succes\":1}", BeanChangePassword.class).getSucces());
        assertEquals(1, gson.fromJson("{\"succes\":1}", BeanServerConfirm.class).getSucces());
    }
}
