/*
 * Starts a jUPnP service whose one MediaRenderer device is bound to StandInAVTransport through a
 * service manager that returns the same transport object for every call, so state set by UPnP
 * actions shows up in the public transport field.
 */
package tv.dlna;

import java.net.InetAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.DiscoveryOptions;
import org.jupnp.model.Namespace;
import org.jupnp.model.NetworkAddress;
import org.jupnp.model.message.IncomingDatagramMessage;
import org.jupnp.model.message.OutgoingDatagramMessage;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.impl.jetty.JettyServletContainer;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.spi.UpnpStream;

/**
 * STAND-IN, not the product: the DLNA renderer of the stand-in TV. A jUPnP MediaRenderer device
 * with one AVTransport service (StandInAVTransport), serving its description at
 * http://127.0.0.1:25826/description.xml, where the phone's DlnaRepository reads it for a TV at
 * 127.0.0.1. It listens on loopback only and sends nothing: no SSDP, no multicast, no events.
 *
 * new StandInRenderer().start() ... stop().
 */
public class StandInRenderer {

  public static final int PORT = 25826;
  public static final String DESCRIPTION = "/description.xml";

  public final StandInAVTransport transport = new StandInAVTransport();
  private UpnpService upnpService;

  public synchronized void start() throws Exception {
    LocalService<AbstractAVTransportService> service =
        new AnnotationLocalServiceBinder().read(AbstractAVTransportService.class);
    service.setManager(new DefaultServiceManager<AbstractAVTransportService>(service) {
      @Override
      protected AbstractAVTransportService createServiceInstance() {
        return transport;
      }
    });
    LocalDevice device = new LocalDevice(
        new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes("stand-in-tv-renderer".getBytes()))),
        new UDADeviceType("MediaRenderer", 1),
        new DeviceDetails("Stand-in TV"),
        service);

    UpnpServiceConfiguration configuration = new DefaultUpnpServiceConfiguration(PORT, 0, false) {
      @Override
      protected Namespace createNamespace() {
        return new Namespace() {
          @Override
          public URI getDescriptorPath(Device device) {
            return URI.create(DESCRIPTION);
          }

          @Override
          public String getDescriptorPathString(Device device) {
            return DESCRIPTION;
          }
        };
      }
    };
    upnpService = new UpnpServiceImpl(configuration) {
      @Override
      protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
        return new LoopbackRouter(getConfiguration(), protocolFactory);
      }
    };
    upnpService.startup();
    upnpService.getRegistry().addDevice(device, new DiscoveryOptions(false));
  }

  public synchronized void stop() {
    if (upnpService != null) {
      upnpService.shutdown();
      upnpService = null;
    }
  }

  /** Serves the device's HTTP resources on 127.0.0.1:PORT; every outgoing message is dropped. */
  static class LoopbackRouter implements Router {
    private final UpnpServiceConfiguration configuration;
    private final ProtocolFactory protocolFactory;
    private StreamServer<?> streamServer;

    LoopbackRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory) {
      this.configuration = configuration;
      this.protocolFactory = protocolFactory;
    }

    @Override
    public UpnpServiceConfiguration getConfiguration() {
      return configuration;
    }

    @Override
    public ProtocolFactory getProtocolFactory() {
      return protocolFactory;
    }

    @Override
    public synchronized boolean enable() {
      if (streamServer != null) {
        return false;
      }
      ServletStreamServerImpl server = new ServletStreamServerImpl(
          new ServletStreamServerConfigurationImpl(JettyServletContainer.INSTANCE, PORT));
      try {
        server.init(InetAddress.getLoopbackAddress(), this);
      } catch (InitializationException e) {
        throw new IllegalStateException(e);
      }
      server.run();
      streamServer = server;
      return true;
    }

    @Override
    public synchronized boolean disable() {
      if (streamServer == null) {
        return false;
      }
      streamServer.stop();
      streamServer = null;
      return true;
    }

    @Override
    public void shutdown() {
      disable();
    }

    @Override
    public synchronized boolean isEnabled() {
      return streamServer != null;
    }

    @Override
    public void handleStartFailure(InitializationException e) {
    }

    @Override
    public List<NetworkAddress> getActiveStreamServers(InetAddress preferredAddress) {
      return Collections.singletonList(new NetworkAddress(InetAddress.getLoopbackAddress(), PORT));
    }

    @Override
    public void received(IncomingDatagramMessage msg) {
    }

    @Override
    public void received(UpnpStream stream) {
      configuration.getStreamServerExecutorService().execute(stream);
    }

    @Override
    public void send(OutgoingDatagramMessage msg) {
    }

    @Override
    public StreamResponseMessage send(StreamRequestMessage msg) {
      // Outgoing HTTP requests are never sent, and null stands for no response, whereas jUPnP's
      // own router delivers the request and returns its reply.
      return null;
    }

    @Override
    public void broadcast(byte[] bytes) {
    }
  }
}
