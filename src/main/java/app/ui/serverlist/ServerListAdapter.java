/*
 * RecyclerView adapter that shows each string of a list in its own row. When a row's play button
 * is tapped, it asks the hosting MainActivity to show a dialog that includes that row's string. It
 * keeps the caller's list itself rather than a copy, so a change to that list shows on screen only
 * after the caller notifies the adapter. The Context passed in must be a MainActivity, because the
 * click handler casts it.
 */
package app.ui.serverlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.gardaro.aries.MainActivity;
import ru.gardaro.aries.R;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ServerViewHolder> {
    public final LayoutInflater inflater;
    public final List<String> servers;
    public final Context context;

    public ServerListAdapter(Context context, List<String> servers) {
        this.inflater = LayoutInflater.from(context);
        this.servers = servers;
        this.context = context;
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.item_servers, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        String server = servers.get(position);
        holder.nameView.setText(server);
        // The lambda captures this position's string, so when a recycled holder is bound again its
        // listener is replaced by one for the new row.
        holder.playButton.setOnClickListener(v -> {
            showOnlineStatus(server, v);
        });
    }

    private void showOnlineStatus(String server, View view) {
        ((MainActivity)context).showServerDialog("Онлайн: " + server);
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    /**
     * Finds the name text and the play button once per inflated row, so binding a row does not
     * repeat the findViewById lookups.
     */
    public class ServerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageButton playButton;

        public ServerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.online);
            playButton = itemView.findViewById(R.id.play);
        }

        @Override
        public void onClick(View view) {}
    }
}
