/*
 * Answers each HTTP request on port 8087 through the NanoHTTPD serve callback and passes the
 * chosen reply between steps in the local variable response. The steps run in a set order: check
 * the home directory and reject parent references, look up the file under homeDir and require
 * shared storage, then stream the content URI held in AppContextHolder when an android_uri
 * parameter matches it. If no step has set a response yet, a directory gets a redirect, an index
 * page or an HTML listing. A file is sent whole or as a byte range, with an ETag. A later step may
 * replace a response set by an earlier one.
 */
package app.fileserver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.StringTokenizer;

import fi.iki.elonen.NanoHTTPD;

/**
 * StaticFileHttpServer
 *
 * Serves files in shared storage, found by their absolute paths, and the content URI shared through
 * AppContextHolder on port 8087.
 */
public class StaticFileHttpServer extends NanoHTTPD {

  // Parent of the Android root directory
  public File homeDir = Environment.getRootDirectory().getParentFile();

  public StaticFileHttpServer() {
    // The constructor only records the port; listening begins when NanoHTTPD's start is called.
    super(8087);
  }

  // The files handed to the TV (media, documents, APKs) lie in shared storage, /storage on every
  // device from API 24, with its removable volumes; the app's own data and the system stay out.
  private static boolean isInSharedStorage(File f) {
    // From API 30 the platform reports the storage directory, and older releases use the fixed
    // /storage path.
    File storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getStorageDirectory() : new File("/storage");
    try {
      // Canonical paths resolve symlinks and dot segments before the prefix test. The appended
      // separator stops a sibling such as /storageX from matching, and /storage itself fails the
      // test.
      return f.getCanonicalPath().startsWith(storage.getCanonicalPath() + File.separator);
    } catch (IOException e) {
      // A path that cannot be canonicalized counts as outside shared storage, so the request gets
      // a 403.
      return false;
    }
  }

  @Override
  public Response serve(IHTTPSession session) {
    Method method = session.getMethod();
    String uri = session.getUri();
    Map<String, String> headers = session.getHeaders();
    Log.d("HttpServer", method + " uri:'" + uri + "'");

    Response response;

    // Start FILE HANDLER
    if (!homeDir.isDirectory()) {
      response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "INTERNAL ERRROR:  given homeDir is not a directory.");
    } else {
      // Null means no step has chosen a reply yet, and the directory and file blocks below run
      // only while it stays null.
      response = null;

      // Check the path without URL arguments for parent references
      String path = uri.trim().replace(File.separatorChar, '/');
      if (path.indexOf('?') >= 0) {
        path = path.substring(0, path.indexOf('?'));
      }
      // Catches "..", "../x", "x/.." and "a/../b" forms, checked after backslashes were turned
      // into slashes.
      if (path.startsWith("..") || path.endsWith("..") || path.indexOf("../") >= 0) {
        response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Won't serve ../ for security reasons.");
      }
    }
    // find the file in the file system
    File f = new File(homeDir, uri);

    if (!f.exists()) {
      response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
    } else if (!isInSharedStorage(f)) {
      response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Serves shared storage only.");
    }

    // The android_uri parameter selects the content-URI branch whatever the request path is.
    String androidUri = session.getParms().get("android_uri");
    Log.d("HttpServer", method + " android_uri:'" + androidUri + "'");
    if (androidUri != null) {
      Uri uriIntent = Uri.parse(androidUri);
      Log.d("UriHandler", "checkUri: this=" + AppContextHolder.uri);
      // Only the content URI currently shared through AppContextHolder is served
      if (Uri.decode(String.valueOf(AppContextHolder.uri)).equals(Uri.decode(uriIntent.toString()))) {
        try {
          Context context = AppContextHolder.context;
          if (context == null || AppContextHolder.uri == null) {
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
          } else {
            ContentResolver contentResolver = context.getContentResolver();
            String mimeType = contentResolver.getType(AppContextHolder.uri);
            // The stream opened here is handed to the response and is not closed in this method.
            InputStream inputStream = AppContextHolder.context.getContentResolver().openInputStream(AppContextHolder.uri);
            long length;
            // The descriptor is opened only to read the length, and try-with-resources closes it.
            // A missing descriptor gives -1.
            try (AssetFileDescriptor assetFileDescriptor = AppContextHolder.context.getContentResolver().openAssetFileDescriptor(AppContextHolder.uri, "r")) {
              length = assetFileDescriptor != null ? assetFileDescriptor.getLength() : -1L;
            }

            response = newFixedLengthResponse(Response.Status.OK, mimeType, inputStream, length);
          }
        } catch (Exception e) {
          // Any failure from the resolver, including a permission error, becomes a 403.
          response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.");
        }
      }
    }

    if (response == null) {

      if (f.isDirectory()) { // Browse directory

        String indexFile = "index.html";
        // Redirect if the dir-URI doesn't end with a slash
        if (!uri.endsWith("/")) {
          // For example, "/storage/emulated/0/Music" redirects to ".../Music/" so that relative
          // links in the listing resolve under it.
          uri = uri + "/";
          response = newFixedLengthResponse(Response.Status.REDIRECT, "text/html", "<html><body>Redirected: <a href=\"" + TextUtils.htmlEncode(uri) + "\">" + TextUtils.htmlEncode(uri) + "</a></body></html>");
          response.addHeader("Location", uri);
        } else if (new File(f, indexFile).exists()) {
          // index.html is preferred over index.htm. Replacing f lets the file-serving block below
          // send it, because response stays null.
          f = new File(homeDir, uri + "/" + indexFile);
        } else if (new File(f, "index.htm").exists()) {
          f = new File(homeDir, uri + "/index.htm");
        } else if (!f.canRead()) {
          response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: No directory listing.");
        } else {
          // Create directory listing
          String[] children = f.list();
          String msg = "<html><body><h1>Directory " + TextUtils.htmlEncode(uri) + "</h1><br/>";

          if (uri.length() > 1) {
            // For uri "/storage/emulated/", u is "/storage/emulated" and slash is 8, so the ".."
            // link points to "/storage/".
            String u = uri.substring(0, uri.length() - 1);
            int slash = u.lastIndexOf('/');
            if (slash >= 0 && slash < u.length())
              msg += "<b><a href=\"" + TextUtils.htmlEncode(uri.substring(0, slash + 1)) + "\">..</a></b><br/>";
          }

          if (children != null) {
            for (int i = 0; i < children.length; i++) {
              File curFile = new File(f, children[i]);
              boolean dir = curFile.isDirectory();
              if (dir) {
                msg += "<b>";
                // The trailing slash marks directories in the label and makes their link already
                // end in a slash, which avoids the redirect.
                children[i] += "/";
              }

              // The href is percent-encoded per segment, while the visible name is HTML-escaped.
              msg += "<a href=\"" + encodeUri(uri + children[i]) + "\">" + TextUtils.htmlEncode(children[i]) + "</a>";

              // Show file size
              if (curFile.isFile()) {
                long len = curFile.length();
                msg += " &nbsp;<font size=2>(";
                // Decimals come from the remainder divided by 10 and kept below 100. For 1536
                // bytes: 1536/1024 = 1, 512/10 = 51, giving "1.51 KB".
                if (len < 1024)
                  msg += len + " bytes";
                else if (len < 1024 * 1024)
                  msg += len / 1024 + "." + (len % 1024 / 10 % 100) + " KB";
                else
                  msg += len / (1024 * 1024) + "." + len % (1024 * 1024) / 10 % 100 + " MB";

                msg += ")</font>";
              }
              msg += "<br/>";
              if (dir)
                msg += "</b>";
            }
          }
          msg += "</body></html>";
          response = newFixedLengthResponse(Response.Status.OK, "text/html", msg);
        }
      } // if directory
    } // if response == null

    // Try to serve the file as a real file
    if (response == null) {

      // Look up the MIME type by file extension
      String mime = null;
      int dot = f.getName().lastIndexOf('.');
      if (dot >= 0) {
        // The extension is lowercased before the lookup in NanoHTTPD's MIME table.
        mime = mimeTypes().get(f.getName().substring(dot + 1).toLowerCase());
      }
      if (mime == null) {
        mime = "application/octet-stream";
      }

      // The tag mixes path, modification time and size, so it changes when the file is rewritten
      // or resized.
      String etag = Integer.toHexString((f.getAbsolutePath() + f.lastModified() + f.length()).hashCode());

      long startFrom = 0;
      long endAt = -1;
      String range = headers.get("range");
      if (range != null) {
        if (range.startsWith("bytes=")) {
          range = range.substring("bytes=".length());
          int minus = range.indexOf('-');
          try {
            // For "bytes=100-", startFrom is set to 100 before parsing the empty end throws, so
            // endAt stays -1 and the range runs to the end. For "bytes=-500", minus is 0 and
            // nothing is parsed.
            if (minus > 0) {
              startFrom = Long.parseLong(range.substring(0, minus));
              endAt = Long.parseLong(range.substring(minus + 1));
            }
          } catch (NumberFormatException ignored) {
          }
        }
      }

      // Change return code and add Content-Range header when skipping is requested
      final long fileLen = f.length();
      // Any Range header leads here, even one without the "bytes=" prefix, which then starts at 0.
      if (range != null && startFrom >= 0) {
        if (startFrom >= fileLen) {
          response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
          response.addHeader("Content-Range", "bytes 0-0/" + fileLen);
          response.addHeader("ETag", etag);
        } else {
          // With fileLen 1000 and range 200-5000, endAt becomes 999 and newLen becomes 800.
          if (endAt < 0 || endAt >= fileLen) {
            endAt = fileLen - 1;
          }
          long newLen = endAt - startFrom + 1;
          if (newLen < 0) {
            newLen = 0;
          }

          final long dataLen = newLen;
          FileInputStream fis = null;
          try {
            // The stream's available() reports dataLen, the range length, instead of the bytes
            // left in the file.
            fis = new LengthReportingFileInputStream(StaticFileHttpServer.this, f, dataLen);

            // skip positions the stream at startFrom, and its return value is only logged.
            Log.d("HttpServer", "skip: " + fis.skip(startFrom));

            response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, fis, dataLen);
            response.addHeader("content-length", "" + dataLen);
            response.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
            response.addHeader("ETag", etag);
          } catch (IOException ioe) {
            response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.");
          }
        }
      } else {
        try {
          // A matching If-None-Match gives 304 with an empty body and no file is opened.
          if (etag.equals(headers.get("if-none-match"))) {
            response = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mime, "");
          } else {
            FileInputStream fis = new FileInputStream(f);
            response = newFixedLengthResponse(Response.Status.OK, mime, fis, fileLen);
            response.addHeader("content-length", "" + fileLen);
            response.addHeader("ETag", etag);
          }
        } catch (IOException ioe) {
          response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.");
        }
      }
    }

    // Every path above leaves response set, so each reply advertises byte-range support.
    response.addHeader("Accept-Ranges", "bytes");
    return response;
  }

  // Encodes each path segment and keeps the slashes; a space becomes %20.
  private String encodeUri(String uri) {
    StringBuilder encoded = new StringBuilder();
    // Returning the delimiters as tokens keeps the slashes. Spaces are handled here because
    // URLEncoder would turn them into '+'. For example, "/my docs/a&b" becomes "/my%20docs/a%26b".
    StringTokenizer st = new StringTokenizer(uri, "/ ", true);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equals("/")) {
        encoded.append('/');
      } else if (token.equals(" ")) {
        encoded.append("%20");
      } else {
        try {
          encoded.append(URLEncoder.encode(token, "UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
      }
    }
    return encoded.toString();
  }

} // class StaticFileHttpServer
