package dispatch;

import app.device.model.PacketListener;

/**
 * Routes received packets to one listener per command code.
 */
public abstract class PacketDispatcher {
    public abstract void registerListener(int command, PacketListener listener);

    public abstract void unregisterListener(int command);
}
