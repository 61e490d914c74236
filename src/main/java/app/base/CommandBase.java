package app.base;

/**
 * Base of CommandSender; the sender keeps all its state itself.
 */
public abstract class CommandBase {
}
