package main.serverstatus;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class my_servers extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Pass false because the fragment manager attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_my_servers, container, false);

        return view;
    }
}
