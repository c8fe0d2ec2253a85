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
    public ArrayList<String> servers = null;

    public SwipeRefreshLayout refreshLayout = null;

    public ServerListAdapter serverAdapter;

    @Override
    public void e0(Bundle savedInstanceState) {
        super.e0(savedInstanceState);
    }


    @Override
    public View i0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ApiClient.getInstance(p());

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(()->{reloadServers();});
        servers = new ArrayList<String>();
        servers.add(AppConstants.serverAddresses[0] +" / " + AppConstants.serverNames[0]);
        RecyclerView serversView = (RecyclerView) view.findViewById(R.id.rvServers);
        serversView.setLayoutManager(new LinearLayoutManager(p()));
        ServerListAdapter servListAdapter = new ServerListAdapter(p(), servers);
        serversView.setAdapter(servListAdapter);
        serverAdapter = servListAdapter;
        return view;
    }

    /**
     * Only stops the refresh spinner; the list contents are not reloaded. Does nothing while i()
     * is null.
     */
    public void refreshServers() {
        if(i() == null)
            return;

        // runOnUiThread runs at once on the UI thread and posts otherwise, so this can be called
        // from any thread.
        i().runOnUiThread(()->{hideRefresh();});
    }
    private void reloadServers() {
        refreshServers();
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
