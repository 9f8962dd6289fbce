package talnolor;

/**
 * A single operation to run; execute takes no input and returns nothing.
 */
public interface Action {
    /**
     * Executes this Action.
     */
    void execute();

}
