package app.core;

/**
 * A handle on work that was started; TaskHandle adds the way to cancel it.
 */
public interface Handle {
}
