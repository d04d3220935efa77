package MainDesktop.Satellites;

/**
 * The part this program plays in a satellite's packet flow.
 */
public enum FlowRoleEnum {
    /**
     * The only role; the flow panel opens every connection with it.
     */
    LOCAL_CONTROLLER
}
