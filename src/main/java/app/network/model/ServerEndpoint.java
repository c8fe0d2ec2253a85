/*
 * Gson model for one server entry with an id, host, port and a test flag, read through getters
 * only.
 */
package app.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerEndpoint {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("host")
    @Expose
    private String host;

    @SerializedName("port")
    @Expose
    private Integer port;

    /**
     * Boxed types keep a missing key as null, apart from false or zero, so callers that unbox
     * getPort or getTest must handle null.
     */
    @SerializedName("test")
    @Expose
    private Boolean test;

    public String getHost() {
        return host;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPort() {
        return port;
    }

    public Boolean getTest() {
        return test;
    }
}
