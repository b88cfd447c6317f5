/*
 * Shows the signed-in user's servers as a tappable list. onCreateView inflates a layout whose root
 * is the ListView. An AsyncTask then fetches the list in the background, using the username and
 * password from the private preferences, and parses the JSON array with Gson. On the main thread
 * it turns each server into a two-line row. Tapping a row opens the server screen with that row's
 * id.
 */
package main.serverstatus;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class my_servers extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_servers, container, false);

        // The cast assumes the inflated layout's root view is itself a ListView.
        final ListView list = (ListView) view;
        final SharedPreferences preferences = getActivity().getSharedPreferences("main.serverstatus", Context.MODE_PRIVATE);
        new AsyncTask<Void, Void, ArrayList<BeanMyServerList>>() {

            @Override
            protected ArrayList<BeanMyServerList> doInBackground(Void... params) {
                // Both credentials are URL-encoded so characters such as & or spaces cannot break
                // the query string. Missing values are sent as empty strings.
                final String URL = API.URL + "myserverlist.php?username=" + Uri.encode(preferences.getString("username", "")) + "&password=" + Uri.encode(preferences.getString("password", ""));
                return new GsonBuilder().create().fromJson(API.getData(URL), new TypeToken<ArrayList<BeanMyServerList>>(){}.getType());
            }

            @Override
            protected void onPostExecute(final ArrayList<BeanMyServerList> servers) {
                ArrayList<String> rows = new ArrayList<>();
                for (BeanMyServerList server : servers) {
                    // For example, hostname "Alpha" with online 1 and 5 of 20 players gives
                    // "Alpha\n5/20". Any online value other than 1 puts the offline string on the
                    // second line.
                    rows.add(server.getHostname() + "\n" + (server.getOnline() == 1 ? server.getNumPlayers() + "/" + server.getMaxPlayers() : getString(R.string.server_offline)));
                }
                list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, rows));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                        Intent intent = new Intent(getActivity(), server.class);
                        // Positions match list indexes because the rows were built in the same
                        // order as servers.
                        intent.putExtra("SERVER_ID", servers.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }.execute();

        return view;
    }
}
