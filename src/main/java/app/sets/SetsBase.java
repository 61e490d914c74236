package app.sets;

/**
 * Base of the set helpers in app.collections; holds no members of its own.
 */
public abstract class SetsBase {
}
