/*
 * Imitates a renderer's AVTransport state machine: setAVTransportURI fetches the media and picks
 * PLAYING or STOPPED, play, pause and seek then require that a URI was set, and stop rewinds the
 * position.
 */
package tv.dlna;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;

/**
 * STAND-IN, not the product: the AVTransport service of the stand-in TV's DLNA renderer. It keeps
 * the URI, metadata, transport state and position it is given. On SetAVTransportURI it fetches the
 * media from the phone's file server and, like a TV showing a picture,
 * starts playing when the fetch succeeded. It decodes nothing: every track is TRACK_DURATION long.
 */
public class StandInAVTransport extends AbstractAVTransportService {

  public static final String TRACK_DURATION = "00:10:00";

  public volatile String uri = "";
  public volatile String metadata = "";
  public volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
  public volatile String relTime = "00:00:00";
  /** Bytes read from the last URI, or -1 when it could not be fetched. */
  public volatile long fetchedBytes = -1;
  public volatile String fetchedType;

  @Override
  public void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) {
    uri = currentURI;
    metadata = currentURIMetaData;
    relTime = "00:00:00";
    fetchedBytes = fetch(currentURI);
    state = fetchedBytes >= 0 ? TransportState.PLAYING : TransportState.STOPPED;
  }

  private long fetch(String url) {
    try {
      // The stand-in runs on the phone's own machine: whatever address the URL names (the
      // phone's LAN address), it fetches the URL's port and path on loopback only.
      URL u = new URL(url);
      u = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), u.getPort(), u.getFile());
      HttpURLConnection connection = (HttpURLConnection) u.openConnection();
      try {
        if (connection.getResponseCode() != 200) {
          return -1;
        }
        fetchedType = connection.getContentType();
        long count = 0;
        try (InputStream in = connection.getInputStream()) {
          byte[] buffer = new byte[8192];
          for (int n; (n = in.read(buffer)) > 0; ) {
            count += n;
          }
        }
        return count;
      } finally {
        connection.disconnect();
      }
    } catch (Exception e) {
      return -1;
    }
  }

  @Override
  public void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String nextURI, String nextURIMetaData) {
  }

  @Override
  public MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) {
    return new MediaInfo(uri, metadata);
  }

  @Override
  public TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) {
    return new TransportInfo(state);
  }

  @Override
  public PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) {
    // relTime changes only on seek or stop, so the position reported here stays fixed while
    // PLAYING, unlike a real renderer, whose position advances with playback.
    return new PositionInfo(1, TRACK_DURATION, metadata, uri, relTime, relTime, Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  @Override
  public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) {
    return new DeviceCapabilities(new StorageMedium[] {StorageMedium.NETWORK});
  }

  @Override
  public TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) {
    return new TransportSettings();
  }

  @Override
  public void stop(UnsignedIntegerFourBytes instanceId) {
    state = TransportState.STOPPED;
    relTime = "00:00:00";
  }

  @Override
  public void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
    requireMedia();
    state = TransportState.PLAYING;
  }

  @Override
  public void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
    requireMedia();
    state = TransportState.PAUSED_PLAYBACK;
  }

  @Override
  public void record(UnsignedIntegerFourBytes instanceId) {
  }

  @Override
  public void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) throws AVTransportException {
    requireMedia();
    // The unit is ignored and any target string becomes the position, while the AVTransport
    // standard gives units such as REL_TIME and TRACK_NR different meanings.
    relTime = target;
  }

  private void requireMedia() throws AVTransportException {
    if (state == TransportState.NO_MEDIA_PRESENT) {
      throw new AVTransportException(701, "No media");
    }
  }

  @Override
  public void next(UnsignedIntegerFourBytes instanceId) {
  }

  @Override
  public void previous(UnsignedIntegerFourBytes instanceId) {
  }

  @Override
  public void setPlayMode(UnsignedIntegerFourBytes instanceId, String newPlayMode) {
  }

  @Override
  public void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) {
  }

  @Override
  protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) {
    return new TransportAction[] {TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
  }

  @Override
  public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
    return new UnsignedIntegerFourBytes[] {getDefaultInstanceID()};
  }
}
