package app.fileserver;

/**
 * What BaseHttpServer.serve is given; a HttpSession.
 */
public interface HttpSessionInterface {
}
