/*
 * Gson model for one server's status: name, map, password flag, player counts, connect address,
 * ping, ok and online flags, and project. Only the two player counts can be read through getters.
 */
package app.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerInfo {

    @SerializedName("name")
    @Expose
    private String serverName;

    @SerializedName("map")
    @Expose
    private String mapName;

    @SerializedName("password")
    @Expose
    private Boolean passwordProtected;

    @SerializedName("maxplayers")
    @Expose
    private Integer maxPlayers;

    @SerializedName("connect")
    @Expose
    private String connectAddress;

    @SerializedName("ping")
    @Expose
    private Integer pingMs;

    @SerializedName("ok")
    @Expose
    private Boolean ok;

    @SerializedName("online")
    @Expose
    private Boolean online;

    @SerializedName("numplayers")
    @Expose
    private Integer numPlayers;

    @SerializedName("project")
    @Expose
    private String project;

    /**
     * Both counts are null when their key is absent, so arithmetic such as numPlayers compared
     * with maxPlayers must check for null before unboxing.
     */
    public Integer getNumPlayers() {
        return numPlayers;
    }

    public Integer getMaxPlayers() {
        return maxPlayers;
    }
}
