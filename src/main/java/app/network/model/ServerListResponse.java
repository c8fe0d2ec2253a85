/*
 * Gson model for a server list grouped by project; only the "aries" group is typed as
 * ServerEndpoint and exposed.
 */
package app.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerListResponse {

    @SerializedName("aries")
    @Expose
    private List<ServerEndpoint> ariesServers = null;

    @SerializedName("rave")
    @Expose
    private List<Object> raveServers = null;

    /**
     * Returns null, not an empty list, when the response has no "aries" key.
     */
    public List<ServerEndpoint> getAriesServers() {
        return ariesServers;
    }
}
