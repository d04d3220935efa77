package MainDesktop.Team;

/**
 * Shows whether the program is connected to the team server.
 */
public interface TeamNetworkStatusDisplayInterface {

    /**
     * isConnected gives the state to show; serverName names the server.
     */
    public void setNetworkConnected(boolean isConnected, String serverName);
}
