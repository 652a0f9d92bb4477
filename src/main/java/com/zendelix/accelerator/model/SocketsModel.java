/*
 * Carries one server connection record as a Serializable value: host, port, two int ids, a token
 * pair, bandwidth and a name. The fields are package-private, so other classes in this package can
 * read or write them without going through the accessors. toString prints every field on one line,
 * including tokenuser and tokenpass.
 */
package com.zendelix.accelerator.model;

import java.io.Serializable;

public class SocketsModel implements Serializable {
    /**
     * Nothing is validated: port is not range-checked, and host may be null or empty.
     */
    String host;
    int port;
    int serverid;
    int conntype;
    String tokenuser;
    String tokenpass;
    int bandwidth;
    String servername;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public int getConntype() {
        return conntype;
    }

    public void setConntype(int conntype) {
        this.conntype = conntype;
    }

    public String getTokenuser() {
        return tokenuser;
    }

    public void setTokenuser(String tokenuser) {
        this.tokenuser = tokenuser;
    }

    public String getTokenpass() {
        return tokenpass;
    }

    public void setTokenpass(String tokenpass) {
        this.tokenpass = tokenpass;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are printed bare, so a null host
        // appears as host='null' and an unset port as port=0.
        return "SocketsModel{"
                + "host='"
                + host
                + '\''
                + ", port="
                + port
                + ", serverid="
                + serverid
                + ", conntype="
                + conntype
                + ", tokenuser='"
                + tokenuser
                + '\''
                + ", tokenpass='"
                + tokenpass
                + '\''
                + ", bandwidth="
                + bandwidth
                + ", servername='"
                + servername
                + '\''
                + '}';
    }
}
