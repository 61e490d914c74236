/*
 * Serves as an abstract Jetty session-id manager that prepares its random source on start. With no
 * generator set, it creates a SecureRandom. If that construction throws, it falls back to
 * java.util.Random and sets usingFallbackRandom. A generator supplied beforehand is kept and
 * reseeded instead. Stopping releases nothing.
 */
package app.session;

import org.eclipse.jetty.server.SessionIdManager;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

import java.security.SecureRandom;
import java.util.Properties;
import java.util.Random;

public abstract class BaseSessionIdManager extends AbstractLifeCycle implements SessionIdManager{

    public static final Logger log;

    /**
     * True only after SecureRandom creation failed and plain Random is in use.
     */
    public boolean usingFallbackRandom;
    public Random random;
    public long idleTimeout = 100000L;

    static {
        Properties logProperties = Log.getProperties();
        log = Log.getLogger(BaseSessionIdManager.class.getName());
    }

    @Override
    public void doStart()
    {
        if(this.random == null)
        {
            try
            {
                this.random = new SecureRandom();
            }
            catch(Exception e)
            {
                log.warn("Could not generate SecureRandom for session-id randomness", e);
                this.random = new Random();
                this.usingFallbackRandom = true;
            }
        }
        else {
            // Reseed an existing generator with extra varying values
            long seed = this.random.nextLong() ^ System.currentTimeMillis() ^ (long)this.hashCode() ^ Runtime.getRuntime().freeMemory();
            // On a SecureRandom, setSeed adds to the existing seed rather than replacing it.
            this.random.setSeed(seed);
        }
    }

    @Override
    public void doStop() {
    }
}
