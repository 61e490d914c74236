package sync;

/**
 * The state of a lock that no owner holds: it keeps the marker saying whether it is locked.
 */
public final class LockState {

    public final Object locked;

    public LockState(Object locked) {
        this.locked = locked;
    }

    @Override
    public String toString() {
        return "LockState[" + locked + "]";
    }
}
