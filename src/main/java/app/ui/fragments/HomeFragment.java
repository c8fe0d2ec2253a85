/*
 * Displays a server list in a RecyclerView inside a SwipeRefreshLayout. The list is built once in
 * onCreateView with a single row of player counts from AppConstants. A swipe only clears the
 * refresh spinner, going through refreshServers on the UI thread.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.ApiClient;
import app.ui.serverlist.ServerListAdapter;

import java.util.ArrayList;

import ru.gardaro.aries.R;

public class HomeFragment extends Fragment {
    /**
     * Null until onCreateView fills it and hands it to serverAdapter.
     */
    public ArrayList<String> servers = null;

    public SwipeRefreshLayout refreshLayout = null;

    public ServerListAdapter serverAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Called with this fragment's context; the returned instance is not kept.
        ApiClient.getInstance(getContext());

        refreshLayout = view.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(()->{reloadServers();});
        servers = new ArrayList<String>();
        // For example, counts 12 and 100 give the row "12 / 100".
        servers.add(AppConstants.numPlayers[0] +" / " + AppConstants.maxPlayers[0]);
        RecyclerView serversView = view.findViewById(R.id.rvServers);
        serversView.setLayoutManager(new LinearLayoutManager(getContext()));
        serverAdapter = new ServerListAdapter(getContext(), servers);
        serversView.setAdapter(serverAdapter);
        return view;
    }

    /**
     * Only stops the refresh spinner; the list contents are not reloaded. Does nothing while getActivity()
     * is null.
     */
    public void refreshServers() {
        if(getActivity() == null)
            return;

        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(()->{hideRefresh();});
    }
    private void reloadServers() {
        refreshServers();
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
