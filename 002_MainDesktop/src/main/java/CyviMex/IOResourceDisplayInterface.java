package CyviMex;

/**
 * A view of the local resources that the IOResourceManager finds.
 */
public interface IOResourceDisplayInterface {
}
