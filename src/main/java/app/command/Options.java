package app.command;

/**
 * Settings a CommandRouter may be built with; the router reads none, and its one instance is
 * built with null.
 */
public class Options {
}
