/*
 * Implements the servlet request on top of one reusable byte buffer. init reads the request line
 * and headers straight from the stream and decodes and normalizes the path in place. It also
 * lowercases header names and overwrites each line's CR LF with a two-byte length, so later
 * lookups walk the buffer without building objects. The accessors then derive cookies, parameters,
 * sessions, the user principal, locales and filter chains on demand, caching most results in
 * fields. Callers set the socket with preset and the response with setResponse before init, and
 * reset clears the per-request state before the object serves another request.
 */
package com.dorbevel.server.http;

import com.dorbevel.io.ChunkedInputStream;
import com.dorbevel.io.IOUtils;
import com.dorbevel.net.AddressContainer;
import com.dorbevel.security.User;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.ThreadState;
import com.dorbevel.util.Base64Utils;
import com.dorbevel.util.ByteString;
import com.dorbevel.util.ObjectUtils;
import com.dorbevel.util.StringUtils;
import com.dorbevel.util.SystemUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Instances are reused across requests, so fields holding per-request state are cleared in reset;
 * AddressContainer is satisfied by getInetAddress.
 */
public class DorbevelHttpServletRequest
    implements HttpServletRequest, AddressContainer {

  /**
   * The response is needed by getSession, which writes the session cookie prefix and value into
   * it, and by getAttribute for the response.status and response.length keys.
   */
  public void setResponse(DorbevelHttpServletResponse r) {
    response = r;
  }

  /**
   * Decoding one byte with the given name throws UnsupportedEncodingException for an unknown
   * charset, so a bad name is rejected and the previous encoding kept; an accepted name overrides
   * the Content-Type charset in getCharacterEncoding.
   */
  public void setCharacterEncoding(String enc) throws UnsupportedEncodingException {
    // check if supported
    new String(new byte[] { (byte) 'a' }, enc);
    characterEncoding = enc;
  }

  /**
   * The socket supplies the remote and local addresses, the SSL session for certificates, cipher
   * data and SSL session ids, and the local address used to choose a site at the end of init.
   */
  public void preset(Socket s) {
    socket = s;
  }

  /*
   * Resets all the fields.
   */
  public void reset() {
    // localize may replace requestURI with a fresh ByteString; restoring the default instance
    // brings back the object that init fills with offsets into the header buffer.
    if(requestURI != defaultRequestURI) {
      requestURI = defaultRequestURI;
    }
    dynamicHeaders = null;
    characterEncoding = null;
    sessionIDStart = 0;
    sessionIDEnd = 0;

    servletIn = null;
    servletInReader = null;
    headerLineLength = 0;
    headerLineRealLength = 0;
    headerStartPos = 0;
    contentLength = 0;
    contentType = null;
    hostHeader = null;
    hostHeaderPort = null;
    inputFetchStatus = 0;
    application = null;

    includeRequestURI = null;
    originalApplication = null;
    includeQueryString = null;
    includeServletPath = null;
    includeServletName = null;

    cookies = null;
    method = null;
    queryString = firstQueryString = null;
    servletPath = null;
    pathInfo = null;
    includePathInfo = null;
    servletName = null;
    attributes = null;
    // Clearing every parameter map, including the merged and read-only views, makes the next
    // getParameters call parse again from the new request's query and body.
    parameters = postedParameters = cachedParameters = immutableParameters = null;
    remoteUser = null;
    authType = null;
    jvmRoute = null;

    requestedSessionFromCookie = false;
    requestedSessionFromURL = false;
    session = null;
    externalSession = null;
    inputStartPos = inputEndPos = 0;

    locale = null;
    // Posted form data is read by default; the methods that parse only the query string switch
    // this off for the length of one parse.
    readPostedData = true;
    isPostedDataProcessed = false;
    isIncluded = isForwarded = false;

    escapedOctetLocation = null;
    isAuthenticated = false;
    isContextRootRemovedInURI = false;
  }

  /**
   * Reads into input from offset size until the byte at bytePos is present, never writing past
   * max, and returns the new end of valid data. At end of stream it throws 400 when throwIfEnd is
   * set and returns -1 otherwise; a zero-byte read while the data already reaches max means the
   * header cannot fit and also yields 400. Example: size 100 and bytePos 100 keep reading until at
   * least byte 100 exists.
   */
  private int readChunk(InputStream in, byte input[], int size, int bytePos, int max,
                        boolean throwIfEnd) throws IOException, HttpException {
    int nread, end = size;
    for(;end <= bytePos; end += nread) {
      nread = 0;
      // When trackIO is on, the handler is flagged as waiting only if no bytes are available, so a
      // read that may block is visible to it; the finally clears the flag even when the read
      // throws.
      if (trackIO) {
        if (in.available() == 0) {
          setHandlerWaitingIO(true);
        }
        try {
          nread  = in.read(input, end, max-end);
        }
        finally {
          setHandlerWaitingIO(false);
        }
      } else {
        nread  = in.read(input, end, max-end);
      }

      if(nread <= 0) {
        if(nread < 0) {
          if(throwIfEnd) {
            throw new HttpException(400, "Corrupt request, not properly terminated");
          }
          else {
            return -1;
          }
        }
        if(end >= max) {
          throw new HttpException(400, "Too long request header");
        }
      }
    }
    return end;
  }

  /**
     Parses the request line and the headers. If blocking is true, the method
     returns false when the buffered input is not enough to parse the headers.
     Otherwise it reads from the stream until the header is complete.
  */
  boolean init(InputStream in, OutputStream out, HttpSite[] sites, int ipos, int iend, boolean blocking)
    throws HttpIOException, HttpException {
    // The labelled block is left through break headerParsed once the blank line ending the header
    // is found; every path that runs out of data returns false instead, so the site selection
    // after the block only runs for a complete header.
    headerParsed: {
    try {
    byte input[] = this.input;
    int state = READING_URI;
    try {
        int nread;

        /* if available input was passed from previous request
           we use this input (input left from http pipelining)
         */
        if (ipos < iend) {
            // Bytes left over from a pipelined previous request are moved to the start of the
            // buffer, so all positions below count from zero.
            nread = iend - ipos;
            if (ipos != 0)
                System.arraycopy(input, ipos, input, 0, nread);
        }
        else {
            // In blocking mode the method never reads from the stream itself; with no buffered
            // bytes there is nothing to parse yet.
            if(blocking)
                return false;
            if (trackIO) {
              if (in.available() == 0) {
                setHandlerWaitingIO(true);
              }
              try {
                nread = in.read(input, 0, 1024 * 2);
              }
              finally {
                setHandlerWaitingIO(false);
              }
            } else {
              nread = in.read(input, 0, 1024 * 2);
            }
        }
        // End of stream before any byte of a request means the connection carries no further
        // request.
        if(nread < 0) {
            return false;
        }
        if(DEBUG_HTTP_REQUEST) {
            System.out.print(new String(input, 0, nread));
        }
        // When the server has a request writer, the raw first chunk is logged through the first
        // site's server.
        if(sites[0].server.requestWriter != null) {
            sites[0].server.requestWriter.println(new String(input, 0, nread));
        }

        int end = nread;
        // The stream is kept so createServletInputStream can read the body after the header.
        this.in = in;

        int lineStart = 0;
        int enda = 0;
        int pos = 0;

        // Every read below follows one pattern: when pos has reached end, more data is fetched
        // unless blocking, and a failed fetch ends parsing with false.
        if(end <= pos && (blocking || (end = readChunk(in, input, end, pos, 4096, false)) < 0)) {
            return false;
        }
        // skip empty lines before the request line
        do {
            // A line starting with CR is a blank line before the request line; it is skipped by
            // the two-byte step at the bottom of the loop.
            if(input[pos] != '\r') {
                // make sure we have enough data in the input buffer
                while(end <= pos) {
                    // Reads until at least seven bytes from pos are present, enough for the fixed
                    // method checks that follow.
                    if(blocking || (end = readChunk(in, input, end, pos + 6, 4096, false)) < 0)
                        return false;
                }

                this.input = input;
                // headerStartPos records where the request line begins, after any skipped blank
                // lines, for getHeadersFormatted and the request.header attribute.
                headerStartPos = pos;

                // method
                methodParsed: {
                    // GET, PUT and POST are recognised from their first bytes without building a
                    // string; each offset steps over the method name and the space after it.
                    if(input[pos] == 'G' && input[pos+1] == 'E' && input[pos+2] == 'T' && input[pos+3] == ' ') {
                        method = "GET";
                        pos += 4;
                    }
                    else if(input[pos] == 'P' && input[pos+1] == 'U' && input[pos+2] == 'T') {
                        method = "PUT";
                        pos += 4;
                    }
                    else if(input[pos] == 'P' && input[pos+1] == 'O' && input[pos+2] == 'S'
                        && input[pos+3] == 'T') {
                        method = "POST";
                        pos += 5;
                    }
                    else {
                        // Any other method is collected byte by byte up to its space, at most 31
                        // characters, and known names are replaced by string literals so that
                        // identity comparisons such as method == "POST" elsewhere hold; unknown
                        // names are kept as parsed.
                        byte methodChars[] = new byte[32];
                        int methodLength = 0;
                        do {
                            if(input[pos + methodLength] == ' ') {
                                pos += methodLength + 1;
                                method = newISOString(methodChars, 0, methodLength);
                                if(method.equals("DELETE")) {
                                    method = "DELETE";
                                }
                                else if(method.equals("HEAD")) {
                                    method = "HEAD";
                                }
                                else if(method.equals("OPTIONS")) {
                                    method = "OPTIONS";
                                }
                                else if(method.equals("TRACE")) {
                                    // TRACE is accepted only when the http.method.trace.allow
                                    // property is set; otherwise the method is recorded as NONE.
                                    if(ALLOW_TRACE_METHOD) {
                                        method = "TRACE";
                                    }
                                    else {
                                        method = "NONE";
                                    }
                                }
                                else if(method.equals("GET")) {
                                    method = "GET";
                                }
                                else if(method.equals("POST")) {
                                    method = "POST";
                                }
                                else if(method.equals("PUT")) {
                                    method = "PUT";
                                }
                                break methodParsed;
                            }
                            methodChars[methodLength] = input[pos + methodLength];
                            // Reading a 32nd byte without meeting a space fails the request with
                            // 400.
                            if(methodLength++ == 31) {
                                throw new HttpException(400, "Request method too long");
                            }
                        } while(end > pos + methodLength
                                || !blocking && (end = readChunk(in, input, end, pos + methodLength, 4096, false)) >= 0);
                        // The stream ended before the method name was complete.
                        return false;
                    }
                }

                // requestURI
                if(end <= pos && (blocking || (end = readChunk(in, input, end, pos, 4096, false)) < 0)) {
                    return false;
                }

                // From here enda is the write position and pos the read position in the same
                // buffer; percent decoding and path normalization only copy bytes backwards, so
                // the processed path is never longer than the raw one. pos2 marks the start of the
                // part being read, first the path and later the session or query part.
                enda = pos;
                int pos2 = pos;

                if(input[pos++] != '/') {
                    // absolute URI, extract the host part
                    enda++;
                    if(end <= pos && (blocking || (end = readChunk(in, input, end, pos, 4096, false)) < 0)) {
                        return false;
                    }

                    int state2 = STATE_PROTOCOL;
                    int canonicalHost = 0;

                    while(input[pos] != ' ') {
                        byte c = input[pos];
                        input[enda] = c;
                        switch(c) {
                        case ':':
                            if(state2 == STATE_PROTOCOL) {
                                state2 = STATE_HOST;
                                // canonicalHost points just past "://", at the first byte of the
                                // host and optional port.
                                canonicalHost = enda + 3;
                                if(input[++pos] != '/') {
                                    throw new HttpException(400, "Illegal URL");
                                }
                                enda++;
                                if(input[++pos] != '/') {
                                    throw new HttpException(400, "Illegal URL");
                                }
                                enda++;
                                break;
                            }
                            break;
                        case '/':
                            if(state2 != STATE_HOST) {
                                throw new HttpException(400, "Illegal URL");
                            }
                            // The host and port between "://" and the first '/' are stored as if
                            // they came from a Host header, so getServerName and getServerPort
                            // report them.
                            ByteString hostString = new ByteString(input, canonicalHost, enda - canonicalHost);
                            parseHostHeader(hostString);
                            state2 = STATE_DONE;
                            break;
                        default:
                            break;
                        }
                        if(state2 == STATE_DONE) {
                            break;
                        }

                        enda++;
                        if(end <= ++pos && (blocking || (end = readChunk(in, input, end, pos, 4096, false)) < 0)) {
                            return false;
                        }
                    }

                    if(state2 != STATE_DONE) {
                        throw new HttpException(400, "Illegal URL");
                    }

                    // The path starts at the '/' that ended the host, so both markers move there
                    // and reading resumes after it.
                    enda = pos;
                    pos2 = pos;
                    pos++;
                }
                // In both branches the leading '/' is kept and enda now points one past it.
                enda++;

                if(end <= pos && (blocking || (end = readChunk(in, input, end, pos, 4096, true)) < 0)) {
                    return false;
                }

                // Each byte of the target is copied to enda and interpreted by state: READING_URI
                // for the path, READING_SESSION after ';' and READING_QUERY after '?'. A space
                // ends the target and stores the part being read.
                boolean zeroDotNineRequest = false;
                do {
                    if(input[pos] == ' ') {
                        switch(state) {
                        case READING_URI:
                            requestURI.data = input;
                            requestURI.offset = pos2;
                            requestURI.length = enda - pos2;
                            break;
                        case READING_QUERY:
                            queryString = firstQueryString = new ByteString(input, pos2, enda - pos2);
                            break;
                        case READING_SESSION:
                            // The session part starts at the ';', which the +1 skips, so the
                            // stored range covers text such as jsessionid=value.
                            sessionIDStart = pos2 + 1;
                            sessionIDEnd = enda;
                            break;
                        default:
                            break;
                        }

                        // resolve a trailing "/." or "/.."
                        if(requestURI.length > 1) {
                            int index = requestURI.offset + requestURI.length - 1;
                            if(requestURI.data[index] == '.' && --index >= 0) {
                                if(requestURI.data[index] == '/') {
                                    requestURI.length--;
                                }
                                else if(requestURI.data[index] == '.' && --index >= 0
                                        && requestURI.data[index] == '/') {
                                    if(index == requestURI.offset) {
                                        throw new HttpException(400, "Invalid path");
                                    }
                                    index--;
                                    while(index >= requestURI.offset && requestURI.data[index] != '/') {
                                        index--;
                                    }
                                    if(index > requestURI.offset) {
                                        requestURI.length = index - requestURI.offset + 1;
                                    }
                                    else {
                                        requestURI.length = 1;
                                    }
                                }
                            }
                        }

                        // Skips the nine bytes of " HTTP/x.y" so pos lands on the CR ending the
                        // request line; an HTTP/0.9 request has no version and only its line end
                        // is skipped. headerLineRealLength is computed from enda, the end of the
                        // compacted target, so it differs from headerLineLength when decoding or
                        // normalization shortened the path.
                        if(!zeroDotNineRequest) {
                            pos += 9;
                            headerLineRealLength = enda + 9;
                        }
                        else {
                            pos += 2;
                            headerLineRealLength = enda + 2;
                        }
                        // headerLineLength is the offset of the first length slot: the CR LF after
                        // the request line is overwritten with the length of the first header
                        // line, and every header walk starts there.
                        headerLineLength = pos;
                        lineStart = pos;
                        pos += 2;

                        // parse the header lines; the two bytes at the start of each line
                        // are replaced by the length of the line
                        boolean firstPart = true;
                        // Each pass looks at one byte. A CR closes the current line, and the
                        // line's length including its two-byte slot is written into the slot at
                        // lineStart, so a line "host: x" of 7 characters gets length 9. A blank
                        // line writes a zero length, which ends every header walk.
                        while(true) {
                            if(end <= pos) {
                                // When the data reaches the buffer's end the buffer is doubled,
                                // but beyond the first site's requestMaxSize the request gets 413;
                                // this.input is updated as well because the lookup methods read
                                // the field.
                                for(; end <= pos; end += nread) {
                                    if(end >= input.length - 1) {
                                        if(end > sites[0].requestMaxSize) {
                                            throw new HttpException(413, null);
                                        }
                                        byte[] oldInput = input;
                                        input = this.input = new byte[oldInput.length * 2];
                                        System.arraycopy(oldInput, 0, input, 0, oldInput.length);
                                    }
                                    if(blocking)
                                        return false;
                                    if (trackIO) {
                                      if (in.available() == 0) {
                                        setHandlerWaitingIO(true);
                                      }
                                      try {
                                        nread = in.read(input, end, input.length - 1 - end);
                                      }
                                      finally {
                                        setHandlerWaitingIO(false);
                                      }
                                    } else {
                                      nread = in.read(input, end, input.length - 1 - end);
                                    }
                                    // The connection closed in the middle of the header.
                                    if(nread < 0) {
                                        throw new HttpException(400, "Not properly terminated");
                                    }
                                }
                            }

                            int ch = input[pos];

                            // Header names are lowercased up to the first ':' of each line, which
                            // lets the lookups compare with lowercase names such as
                            // "content-type:" byte for byte; values keep their case.
                            if(firstPart) {
                                if(ch >= 'A' && ch <= 'Z') {
                                    input[pos] += 32;
                                }
                                else if(ch == ':') {
                                    firstPart = false;
                                }
                            }

                            // Shifting the rest of the data right by one duplicates the LF, so the
                            // line end takes two bytes like CR LF and the length slot layout
                            // holds.
                            if(ch == '\n') {
                                // a bare line feed is treated as a line end
                                end++;
                                if(end >= input.length - 1) {
                                    if(end > sites[0].requestMaxSize) {
                                        throw new HttpException(413, null);
                                    }
                                    byte[] oldInput = input;
                                    input = this.input = new byte[oldInput.length * 2];
                                    System.arraycopy(oldInput, 0, input, 0, oldInput.length);
                                }
                                System.arraycopy(input, pos, input, pos + 1, end - pos);
                                ch = '\r';
                            }
                            if(ch == '\r') {
                                // pos equals lineStart + 2 only when nothing lies between the
                                // previous line end and this CR, which is the blank line ending
                                // the header.
                                if(pos == lineStart + 2) {
                                    // empty line, end of the header
                                    input[lineStart] = 0;
                                    input[lineStart + 1] = 0;
                                    // pos now points past the blank line's CR LF at the first body
                                    // byte; if that LF itself has not arrived yet it is read
                                    // first.
                                    pos += 2;
                                    if(pos > end) {
                                        if(blocking)
                                            return false;
                                        end = readChunk(in, input, end, pos - 1, input.length, true);
                                        if(end < 0)
                                            return false;
                                    }

                                    // For a POST from HTTP/1.1 or later the two version digits
                                    // before the request line's end give at least 11, and an
                                    // interim "100 Continue" with Server and Date lines is written
                                    // and flushed so a client waiting for it sends the body.
                                    // sendPostContinue is protected, so a subclass can turn this
                                    // off.
                                    if(method == "POST" && (input[headerLineLength - 3] - '0') * 10
                                            + (input[headerLineLength - 1] - '0') >= 11 && sendPostContinue()) {
                                        byte date[] = HttpDateFormat.getDateHeader();
                                        byte buffer[] = new byte[POST_RESPONSE.length + HEADER_SERVER.length
                                                                + date.length + 2];
                                        int p = 0;
                                        System.arraycopy(POST_RESPONSE, 0, buffer, p, POST_RESPONSE.length);
                                        p += POST_RESPONSE.length;
                                        System.arraycopy(HEADER_SERVER, 0, buffer, p, HEADER_SERVER.length);
                                        p += HEADER_SERVER.length;
                                        System.arraycopy(date, 0, buffer, p, date.length);
                                        p += date.length;
                                        buffer[p++] = '\r';
                                        buffer[p++] = '\n';

                                        out.write(buffer);
                                        out.flush();
                                    }
                                    // Bytes already read past the blank line are the start of the
                                    // body; inputStartPos and inputEndPos mark them so
                                    // parsePostData and createServletInputStream use them before
                                    // the stream.
                                    inputStartPos = pos;
                                    inputEndPos = end;
                                    break headerParsed;
                                }
                                firstPart = true;
                                // Low byte first, then the high byte; the walkers mask the low
                                // byte to undo sign extension, and only lines of 256 bytes or more
                                // need the second byte.
                                input[lineStart] = (byte) (pos - lineStart);
                                input[lineStart + 1] = (byte) ((pos - lineStart) / 256);
                                lineStart = pos;
                                pos++;
                            }

                            pos++;

                            // The scan reached the buffer's end: a buffer already larger than 8096
                            // bytes means an oversized header and 413, otherwise it is doubled.
                            if(pos >= input.length) {
                                if(input.length > 8096) {
                                    throw new HttpException(413, null);
                                }
                                byte oldInput[] = input;
                                input = this.input = new byte[oldInput.length * 2];
                                System.arraycopy(oldInput, 0, input, 0, oldInput.length);
                            }
                        }
                    }

                    // The byte is copied to the write position before it is interpreted; the cases
                    // that drop or replace bytes move enda afterwards.
                    byte c = input[pos];
                    input[enda] = c;
                    switch(c) {
                    // A bare LF after the target is widened to two bytes like CR LF before falling
                    // into the CR case.
                    case '\n':
                        System.arraycopy(input, pos, input, pos + 1, end - pos);
                        end++;
                        // fall through
                    case '\r':
                        // HTTP/0.9 request without protocol version
                        input[pos] = ' ';
                        // The CR becomes a space and both positions step back, so after the
                        // increments at the loop bottom the same byte is read again as the space
                        // that ends the target.
                        pos--;
                        enda--;
                        zeroDotNineRequest = true;
                        break;
                    // Percent escapes are decoded only in the path; in the session and query parts
                    // they are copied unchanged for the query parser.
                    case '%': {
                        if(state != READING_URI) {
                            break;
                        }
                        // For an AJPRequestHandler the unparsed URI is compared with the bytes
                        // written so far, stepping two extra characters wherever they differ or a
                        // "%25" appears; if the unparsed form has "%25" at this point, the '%' is
                        // kept undecoded.
                        if (handler instanceof AJPRequestHandler) {
                            String uri = ((AJPHttpServletRequest) this).getUnparsedURI();
                            if (uri != null) {
                                ByteString bbs = new ByteString(uri);
                                if ((enda - pos2) < bbs.length) {
                                    int j = pos2;
                                    int k = 0;
                                    while (j < enda) {
                                        if (input[j] != bbs.data[k] || (k < (bbs.length - 2) && bbs.data[k] == '%' && bbs.data[k+1] == '2' && bbs.data[k+2] == '5'))
                                            k = k + 2;
                                        j++;
                                        k++;
                                    }
                                    if (k < (bbs.length - 2) && bbs.data[k] == '%' && bbs.data[k+1] == '2' && bbs.data[k+2] == '5')
                                        break;
                                }
                            }
                        }
                        if(end <= ++pos && (blocking || (end = readChunk(in, input, end, pos, 4096, true)) < 0)) {
                            return false;
                        }
                        // A hex digit pair after '%' becomes one byte at enda, high holding the
                        // first digit times 16: "%41" gives 4 * 16 + 1 = 65. A 'u' after '%' skips
                        // decoding, and a non-hex digit steps pos back so the '%' stays literal
                        // and the following bytes are read again normally.
                        int h = input[pos];
                        if(h != 'u') {
                            int high;
                            if(h >= '0' && h <= '9') {
                                high = (h - '0') * 16;
                            }
                            else if(h >= 'a' && h <= 'f') {
                                high = (h + 10 - 'a') * 16;
                            }
                            else if(h >= 'A' && h <= 'F') {
                                high = (h + 10 - 'A') * 16;
                            }
                            else {
                                pos--;
                                break;
                            }
                            if(end <= ++pos && (blocking || (end = readChunk(in, input, end, pos, 4096, true)) < 0)) {
                                return false;
                            }
                            h = input[pos];
                            // For an AJPHttpServletRequest only "%20" is decoded here; any other
                            // escape is stepped back over and kept as it was sent.
                            if (this instanceof AJPHttpServletRequest && (input[pos - 1] != '2' || h != '0')) {
                                pos -= 2;
                                break;
                            }
                            if(h >= '0' && h <= '9') {
                                input[enda] = (byte) (high + (h - '0'));
                            }
                            else if(h >= 'a' && h <= 'f') {
                                input[enda] = (byte) (high + (h + 10 - 'a'));
                            }
                            else if(h >= 'A' && h <= 'F') {
                                input[enda] = (byte) (high + (h + 10 - 'A'));
                            }
                            else {
                                pos -= 2;
                                break;
                            }

                            // The write positions of decoded bytes are recorded so getRequestURI
                            // can re-encode exactly those bytes.
                            if(escapedOctetLocation == null) {
                                escapedOctetLocation = new Vector();
                            }
                            escapedOctetLocation.add(new Integer(enda));
                        }

                        // A decoded NUL byte in the path is rejected with 400.
                        if(input[enda] == 0 && state == READING_URI) {
                            throw new HttpException(400, "Invalid path");
                        }
                        break;
                    }
                    // Path normalization happens when a '/' arrives: a '/' after '/' is dropped,
                    // "/./" collapses to "/", and "/../" removes the previous segment. For
                    // "/a/b/../c" the write position moves back to the '/' after a, giving "/a/c";
                    // a ".." with no segment before it fails with 400.
                    case '/':
                        if(state == READING_URI) {
                            if(enda > pos2 && input[enda - 1] == '/') {
                                enda--;
                                break;
                            }
                            if(enda > pos2 + 1 && input[enda - 1] == '.' && input[enda - 2] == '/') {
                                enda -= 2;
                                break;
                            }
                            if(enda > pos2 + 2 && input[enda - 1] == '.' && input[enda - 2] == '.'
                                    && input[enda - 3] == '/') {
                                int prevSegmentStart = enda - 4;
                                if(prevSegmentStart <= pos2) {
                                    throw new HttpException(400, "Invalid path");
                                }
                                while(prevSegmentStart >= pos2 && input[prevSegmentStart] != '/') {
                                    prevSegmentStart--;
                                }
                                if(prevSegmentStart > pos2) {
                                    enda = prevSegmentStart;
                                    break;
                                }
                                enda = pos2;
                            }
                        }
                        break;
                    // In the query part ';' is ordinary data. In the path it closes the path, so a
                    // parameter such as ";jsessionid=..." stays out of requestURI and is recorded
                    // as the session part.
                    case ';':
                        if(state == READING_QUERY) {
                            break;
                        }
                        if(state == READING_URI) {
                            // For an AJPRequestHandler the unparsed URI is checked the same way;
                            // if it holds a different byte at the matching position, the ';' is
                            // kept as ordinary path data.
                            if (handler instanceof AJPRequestHandler) {
                                String uri = ((AJPHttpServletRequest) this).getUnparsedURI();
                                if (uri != null) {
                                    ByteString bbs = new ByteString(uri);
                                    if ((enda - pos2) < bbs.length) {
                                        int j = pos2;
                                        int k = 0;
                                        while (j < enda) {
                                            if (input[j] != bbs.data[k] || (k < (bbs.length - 2) && bbs.data[k] == '%' && bbs.data[k+1] == '2' && bbs.data[k+2] == '5'))
                                                k = k + 2;
                                            j++;
                                            k++;
                                        }
                                        if (k < bbs.length && input[j] != bbs.data[k])
                                            break;
                                    }
                                }
                            }
                            requestURI.data = input;
                            requestURI.offset = pos2;
                            requestURI.length = enda - pos2;
                        }
                        state = READING_SESSION;
                        pos2 = enda;
                        break;
                    // A '?' ends the path or the session part and starts the query one byte past
                    // the '?'.
                    case '?':
                        if(state == READING_URI) {
                            requestURI.data = input;
                            requestURI.offset = pos2;
                            requestURI.length = enda - pos2;
                            pos2 = enda + 1;
                        }
                        else if(state == READING_SESSION) {
                            sessionIDStart = pos2 + 1;
                            sessionIDEnd = enda;
                            pos2 = enda + 1;
                        }
                        state = READING_QUERY;
                        break;
                    default:
                        break;
                    }
                    // The loop goes on while buffered bytes remain, reading more unless blocking;
                    // running out ends parsing with false.
                    enda++;
                } while(end > ++pos || !blocking && (end = readChunk(in, input, end, pos, 4096, true)) >= 0);
                return false;
            }
            // Steps over the CR LF of a blank line before the request line.
            pos += 2;
        } while(end > pos || !blocking && (end = readChunk(in, input, end, pos, 4096, false)) >= 0);
        return false;
    }
    catch(ArrayIndexOutOfBoundsException aioobe) {
          aioobe.printStackTrace();
          throw new HttpException(413, null);
    }
    }
    catch(IOException ioe) {
        return false;
    }
    }

    // With several sites, the first one is taken whose host names contain the Host value, ignoring
    // case, and whose bound address, if any, equals the socket's local address. Sites without host
    // names accept any host, and when the request has no Host only those can match; if none
    // matches, the first site is used.
    ByteString hostHeader = null;
    if(sites.length > 1) {
        for(int i = 0; i < sites.length; i++) {
            if(sites[i].hostNameHeader != null) {
                if(hostHeader == null) {
                    hostHeader = getHostnameHeader();

                    if(hostHeader == null) {
                        continue;
                    }
                }

                boolean containedName = false;
                for(int j = 0; j < sites[i].hostNameHeader.length; j++) {
                    if(sites[i].hostNameHeader[j].equalsIgnoreCase(hostHeader)) {
                        containedName = true;
                        break;
                    }
                }
                if(!containedName) {
                    continue;
                }
            }

            if(sites[i].particularAddress == null
               || sites[i].particularAddress.equals(socket.getLocalAddress())) {
                site = sites[i];
                return true;
            }
        }
        site = sites[0];
    }
    else {
        site = sites[0];
    }
    return true;
  }

  /**
   * Decodes one char per byte as ISO-8859-1, a charset every Java platform provides, so header
   * bytes come back unchanged; the platform default is only the fallback for the checked
   * exception.
   */
  protected String newISOString(byte bytes[], int start, int size) {
    try {
        return new String(bytes, start, size, "ISO-8859-1");
    }
    catch(UnsupportedEncodingException uee) {
        if(HttpRequestHandler.DEBUG_HTTP_ERRORS) {
            System.out.println("Encoding Warning:");
            uee.printStackTrace();
        }

        return new String(bytes, start, size);
    }
  }

  /**
   * Overrides set through setAttribute with a "header." key are looked up first under the
   * uppercased name, and the "<reset-header>" marker hides a sent header by answering null; the
   * marker is one literal, so == matches it. The name is then lowercased and given a trailing ':'
   * to match how init stored header names.
   */
  public String getHeader(String name) {
    if(dynamicHeaders != null) {
        String header = (String) dynamicHeaders.get(name.toUpperCase());
        if(header != null) {
            if(header == "<reset-header>") {
                return null;
            }
            else {
                return header;
            }
        }
    }

    int len = name.length();
    byte[] b = new byte[len + 1];
    for(int i = 0; i < len; i++) {
      b[i] = ObjectUtils.toByte(name.charAt(i));
      if(b[i] >= 'A' && b[i]<='Z') {
        b[i] += 32;
      }
    }
    b[len] = ':';
    return getHeader(b);
  }

  /**
   * Unlike getHeader, this builds the same lowercase "name:" key but does not consult header
   * overrides.
   */
  public Enumeration getHeaders(String name) {
    int len = name.length();
    byte[] b = new byte[len + 1];
    for(int i = 0; i < len; i++) {
      b[i] = ObjectUtils.toByte(name.charAt(i));
      if(b[i] >= 'A' && b[i]<='Z') {
        b[i] += 32;
      }
    }
    b[len] = ':';
    return getHeaders(b);
  }

  /**
   * Builds the lowercase "name:" key like getHeader; header overrides are not consulted.
   */
  public long getDateHeader(String name) {
    int len = name.length();
    byte[] b = new byte[len + 1];
    for(int i = 0; i < len; i++) {
      b[i] = ObjectUtils.toByte(name.charAt(i));
      if(b[i] >= 'A' && b[i]<='Z') {
        b[i] += 32;
      }
    }
    b[len] = ':';
    return getDateHeader(b);
  }

  /**
   * Walks the length-prefixed header lines from headerLineLength, comparing the start of each line
   * with name and collecting every matching value. Lines not longer than the name are skipped, and
   * one space after the colon is dropped from the value. A zero length ends the walk, and running
   * off the buffer ends it with whatever was found.
   */
  public Enumeration getHeaders(byte[] name) {
    List<String> result = null;
    try {
      int linePos = headerLineLength;

      int scanPos = headerLineLength + 2, lineLength;
      int nameLength = name.length;

      byte input[] = this.input;

      while(true) {
        // Low byte masked plus high byte times 256 undoes the two-byte length written by init.
        lineLength = (((char) input[linePos]) & 0xff) + (256 * input[linePos + 1]);

        if(lineLength == 0) {
          if (result == null)
            return Collections.enumeration(Collections.emptySet());
          else
            return Collections.enumeration(result);
        }
        else {
          if(lineLength <= nameLength) ;
          else {
            do {
              // scanPos - linePos - 2 is the index into name; the loop stops at the first
              // differing byte or once the whole name has matched.
              if(input[scanPos] != name[scanPos - linePos - 2]) {
                break;
              }
            } while(++scanPos - linePos - 2 != nameLength);

            if(scanPos - linePos - 2 == nameLength) {
              if (result == null)
                result = new ArrayList();
              int valueStart = (input[scanPos] == ' ') ? scanPos + 1 : scanPos;
              result.add(newISOString(input, valueStart, linePos + lineLength - valueStart));
            }
          }

          linePos += lineLength;
          scanPos = linePos + 2;
        }
      }
    }
    catch(ArrayIndexOutOfBoundsException aioobe) {}

    if (result == null)
      return Collections.enumeration(Collections.emptySet());
    else
      return Collections.enumeration(result);
  }

  /**
   * Same walk as getHeaders(byte[]), but only the first matching value is returned, or null when
   * none matches.
   */
  public String getHeader(byte[] name) {
    try {
      int linePos = headerLineLength;

      int scanPos = headerLineLength + 2, lineLength;
      int nameLength = name.length;
      byte input[] = this.input;

      while(true) {
        lineLength = (((char) input[linePos]) & 0xff) + (256 * input[linePos + 1]);

        if(lineLength == 0) {
          return null;
        }
        else {
          if(lineLength <= nameLength) ;
          else {
            do {
              if(input[scanPos] != name[scanPos - linePos - 2]) {
                break;
              }
            } while(++scanPos - linePos - 2 != nameLength);

            if(scanPos - linePos - 2 == nameLength) {
              int valueStart = (input[scanPos] == ' ') ? scanPos + 1 : scanPos;
              return newISOString(input, valueStart, linePos + lineLength - valueStart);
            }
          }

          linePos += lineLength;
          scanPos = linePos + 2;
        }
      }
    }
    catch(ArrayIndexOutOfBoundsException aioobe) {
      return null;
    }
  }

  /**
   * Same as getHeader(byte[] name), but returns a ByteString.
   */
  public ByteString getByteHeader(byte[] name) {
    try {
      int linePos = headerLineLength;

      int scanPos = headerLineLength + 2, lineLength;
      int nameLength = name.length;

      byte input[] = this.input;

      while(true) {
        lineLength = (((char) input[linePos]) & 0xff) + (256 * input[linePos + 1]);

        if(lineLength == 0) {
          return null;
        }
        else {
          if(lineLength <= nameLength) ;
          else {
            do {
              if(input[scanPos] != name[scanPos - linePos - 2]) {
                break;
              }
            } while(++scanPos - linePos - 2 != nameLength);

            if(scanPos - linePos - 2 == nameLength) {
              int valueStart = (input[scanPos] == ' ') ? scanPos + 1 : scanPos;
              return new ByteString(input, valueStart, linePos + lineLength - valueStart);
            }
          }

          linePos += lineLength;
          scanPos = linePos + 2;
        }
      }
    }
    catch(ArrayIndexOutOfBoundsException aioobe) {
      return null;
    }
  }

  /**
   * A missing header gives -1. Otherwise the value is tried against the three date layouts from
   * initHttpDateFormats in order, and when none parses, IllegalArgumentException is thrown.
   */
  public long getDateHeader(byte[] name) {
    try {
      int linePos = headerLineLength;

      int scanPos = headerLineLength + 2, lineLength;
      int nameLength = name.length;

      byte input[] = this.input;
      String date = null;

      while(true) {
        lineLength = (((char) input[linePos]) & 0xff) + (256 * input[linePos + 1]);
        if(lineLength == 0) {
          return -1;
        }
        else {
          if(lineLength <= nameLength) ;
          else {
            do {
              if(input[scanPos] != name[scanPos - linePos - 2]) {
                break;
              }
            } while(++scanPos - linePos - 2 != nameLength);

            if(scanPos - linePos - 2 == nameLength) {
              int valueStart = (input[scanPos] == ' ') ? scanPos + 1 : scanPos;
              // Decoded with the platform default charset, unlike the ISO-8859-1 decoding of the
              // other lookups.
              date = new String(input, valueStart, linePos + lineLength - valueStart);
                if(formats == null) {
                    initHttpDateFormats();
                }
                for(int i = 0; i < formats.length; i++) {
                    try {
                        return formats[i].parse(date).getTime();
                    }
                    catch(ParseException pe) {
                    }
                }
                throw new IllegalArgumentException("Invalid date format: "+date);
            }
          }

          linePos += lineLength;
          scanPos = linePos + 2;
        }
      }
    }
    catch(ArrayIndexOutOfBoundsException aioobe) {
      return -1;
    }
  }

  /**
   * Decides from the conditional date headers whether a resource last modified at since has to be
   * sent. scanPos starts five bytes into each line, past the two length bytes and "if-", and the
   * rest is compared with if-modified-since: first. For If-Modified-Since the resource is needed
   * when since, in whole seconds, is later than the header date: since 5500 ms and a header of 5 s
   * give 5 < 5, so not needed.
   */
  public boolean isNeeded(long since) {
    try {
      int linePos = headerLineLength;

      int scanPos = headerLineLength + 5, lineLength;

      byte input[] = this.input;

      while(true) {
        lineLength = (((char) input[linePos]) & 0xff) + (256 * input[linePos + 1]);
        nextLine: {
          // assumes that "if-" is not preceded by whitespace
          if(lineLength > 4 && input[scanPos - 3] == 'i' && input[scanPos - 2] == 'f' && input[scanPos - 1] == '-') {
            do {
              if(input[scanPos] != IF_MODIFIED_SINCE_HEADER[scanPos - linePos - 2]) {
                // The line is not if-modified-since, so the scan restarts after "if-" against
                // if-unmodified-since; any other if- header moves on to the next line.
                scanPos = linePos + 5;
                do {
                  if(input[scanPos] != IF_UNMODIFIED_SINCE_HEADER[scanPos - linePos - 2]) {
                    break nextLine;
                  }
                  scanPos++;
                } while(scanPos - linePos - 2 != IF_UNMODIFIED_SINCE_HEADER.length);
                try {
                  int valueStart = (input[scanPos] == ' ') ? scanPos + 1 : scanPos;
                  // For If-Unmodified-Since the result is true only when the header date is later
                  // than since, again in whole seconds.
                  return HttpDateFormat.parse(input, valueStart, linePos + lineLength - valueStart).getTime() / 1000
                      > since / 1000;
                }
                catch(ParseException pe) {
                  // A date that cannot be parsed is ignored and the resource counts as needed.
                  return true;
                }
              }
              scanPos++;
            } while(scanPos - linePos - 2 != IF_MODIFIED_SINCE_HEADER.length);

            try {
              int valueStart = (input[scanPos] == ' ') ? scanPos + 1 : scanPos;
              return HttpDateFormat.parse(input, valueStart, linePos + lineLength - valueStart).getTime() / 1000
                  < since / 1000;
            }
            catch(ParseException pe) {
              return true;
            }
          }
        }

        // Reaching the terminating zero length without a conditional date header means the
        // resource is needed.
        if(lineLength == 0) {
          return true;
        }
        linePos += lineLength;
        scanPos = linePos + 5;
      }
    }
    catch(ArrayIndexOutOfBoundsException aioobe) {
      return true;
    }
  }

  /**
   * Installs a new query parameter map and drops both cached views, so the next getParameters and
   * getParameterMap rebuild from it.
   */
  protected void resetParameters(Map exp) {
    parameters = exp;
    cachedParameters = null;
    immutableParameters = null;
  }

  /**
       Returns the query and posted parameters merged into one map, or null
       if there are no parameters.
   */
  protected Map getParameters() throws IOException {
    // An empty cached map records that parsing found no parameters, so null is returned without
    // parsing again.
    if(cachedParameters != null) {
      if(cachedParameters.isEmpty()) {
        return null;
      }
      else {
        return cachedParameters;
      }
    }

    // Parsing runs while either source map is still missing; parseParameters itself skips posted
    // data already consumed.
    if(parameters == null || postedParameters == null) {
      parseParameters();
    }

    if(parameters == null && postedParameters == null) {
      cachedParameters = new HashMap();
      return null;
    }
    else if(parameters != null && postedParameters == null) {
      cachedParameters = parameters;
    }
    else if(parameters == null && postedParameters != null) {
      cachedParameters = postedParameters;
    }
    else {
      // With both sources present the query map is copied, so merging the posted values leaves
      // parameters unchanged.
      cachedParameters = new HashMap(parameters);
      HttpQueryParser.addQueryParameters(cachedParameters, postedParameters);
    }

    return cachedParameters;
  }

  /**
   * The read-only view is built once and kept until resetParameters or parseParameters clears it;
   * an I/O failure while reading the body becomes IllegalStateException because this method
   * declares no checked exception.
   */
  public Map getParameterMap() {
    try {
      if(immutableParameters == null) {
        Map m = getParameters();
        if(m == null) {
          immutableParameters = ObjectUtils.getEmptyMap();
        }
        else {
          immutableParameters = Collections.unmodifiableMap(m);
        }
      }
      return immutableParameters;
    }
    catch(IOException ioe) {
      throw new IllegalStateException("IOException: "+ioe.getMessage());
    }
  }

  /**
   * Unlike the other lookups this compares the whole text of a line with name, ignoring ASCII
   * case, so it tests for an exact header line such as "connection: close". textLength is the line
   * length minus its two slot bytes, and the terminating zero gives -2, which ends the search.
   */
  public boolean containsHeader(byte[] name) {
    try {
        int linePos = headerLineLength + 2;

        int scanPos = 0, textLength;
        int nameLength = name.length;
        byte input[] = this.input;
        tryLoop:while(true) {
            textLength = (input[linePos - 2] & 0xff) + input[linePos - 1] * 256 - 2;
            if(textLength < 0) {
                return false;
            }

            // The first byte is compared exactly; later bytes fall back to a case-insensitive
            // comparison only when they differ.
            if(textLength == nameLength && input[scanPos + linePos] == name[scanPos]) {
                if(++scanPos == nameLength) {
                    return true;
                }

                do {
                    if(input[scanPos + linePos] != name[scanPos]) {
                        byte a = input[scanPos + linePos];
                        if(a >= 'A' && a <= 'Z') {
                            a += 32;
                        }
                        byte c = name[scanPos];
                        if(c >= 'A' && c <= 'Z') {
                            c += 32;
                        }
                        if(a != c) {
                            linePos += textLength + 2;
                            scanPos = 0;
                            continue tryLoop;
                        }
                    }
                } while(++scanPos != nameLength);
                return true;
            }

            linePos += textLength + 2;
            scanPos = 0;
        }
    } catch(ArrayIndexOutOfBoundsException aioobe) {
    }
    return false;
  }

  public String getScheme() {
    return isSecure() ? HTTP_SECURE_SCHEME : HTTP_SCHEME;
  }

  /**
   * The port from the Host header wins; a Host without a port gives the scheme's default, 443 or
   * 80, and a request without Host reports the site's posingAsPort.
   */
  public int getServerPort() {
    if(getHostnameHeader() != null) {
        if(getHostHeaderPort() != null) {
            return hostHeaderPort.getInt();
        }
        else {
            return isSecure() ? 443 : 80;
        }
    }
    else {
        return site.posingAsPort;
    }
  }

  public Cookie[] getCookies() {
    // the cookies are parsed once and cached
    if(cookies == null) {
      // Every Cookie header is parsed in turn into one array that starts with room for 30 cookies
      // and doubles when full; cookies is rebuilt from it after each header.
      Enumeration cookieH = getHeaders(COOKIE_HEADER);
      if(cookieH.hasMoreElements()) {
        String cookie = null;
        int cookieCount = 0;
        Cookie parsedCookies[] = new Cookie[30];
        while(cookieH.hasMoreElements()) {
          cookie = (String) cookieH.nextElement();
          try {
            int ptr = 0, ptr1 = 0, len = cookie.length();
            Cookie newCookie = null;
            // global defaults
            boolean secure = false;
            String comment = null;
            int maxAge = 0; // unspecified
            String domain = null, path = null;
            int version = 0;

            // Names starting with '$' apply to the most recent cookie or, before any cookie,
            // become defaults for every cookie that follows. Example: "$Version=1; a=x; $Path=/p"
            // gives cookie a with version 1 and path /p.
            while(ptr < len) {
              // skip separators
              char c = cookie.charAt(ptr);
              while(c == ';' || c == ' ' || c == ',') c = cookie.charAt(++ptr);

              // extract name
              ptr1 = ptr;

              String value = null;
              while(ptr < len) {
                c = cookie.charAt(ptr);
                // A name ends at a space, '=' or quote; a ';' or ',' right after it means a cookie
                // without value, which gets an empty string, as does a name running to the end of
                // the header.
                if(c == ' ' || c == '=' || c == '\"') break;
                if(c == ';' || c == ',') {
                  value = "";
                  break;
                }
                ptr++;
              }
              if(ptr == len) value = "";

              String name = cookie.substring(ptr1, ptr);

              // skip equals
              ptr++;

              ptr1 = ptr;

              if(name.equalsIgnoreCase("$Secure")) {
                if(newCookie != null) newCookie.setSecure(true);
                else secure = true;
                continue;
              }

              // extract value - if any
              if(value == null) {
                if(ptr < len) c = cookie.charAt(ptr);
                // A quoted value runs to the next quote and keeps neither quote; an unquoted one
                // runs to the next ';' or ','.
                if(c == '\"') {
                  while(cookie.charAt(++ptr) != '\"');
                  value = cookie.substring(ptr1 + 1, ptr);

                  // skip the closing quote and separators
                  while(++ptr < len && ((c = cookie.charAt(ptr)) == '\"' || c == ';' || c == ','));
                }
                else {
                  while(ptr < len && cookie.charAt(ptr) != ';' && cookie.charAt(ptr) != ',') ptr++;
                  value = cookie.substring(ptr1, ptr);
                }
              }

              if(name.charAt(0) == '$') {
                // attributes of the preceding cookie, or defaults for the following ones
                if(name.equalsIgnoreCase("$Comment")) {
                  if(newCookie != null) newCookie.setComment(value);
                  else comment = value;
                }
                else if(name.equalsIgnoreCase("$Max-Age")) {
                  // Max-Age and Version are parsed as integers; a bad number throws and ends
                  // parsing of this header through the catch below, keeping the cookies found so
                  // far.
                  if(newCookie != null) newCookie.setMaxAge(Integer.parseInt(value));
                  else maxAge = Integer.parseInt(value);
                }
                else if(name.equalsIgnoreCase("$Domain")) {
                  if(newCookie != null) newCookie.setDomain(value);
                  else domain = value;
                }
                else if(name.equalsIgnoreCase("$Path")) {
                  if(newCookie != null) newCookie.setPath(value);
                  else
                    path = value;
                }
                else if(name.equalsIgnoreCase("$Version")) {
                  if(newCookie != null) newCookie.setVersion(Integer.parseInt(value));
                  else version = Integer.parseInt(value);
                }
              }
              else {
                newCookie = new Cookie(name, value);
                if(cookieCount >= parsedCookies.length) {
                  Cookie newCookies[] = new Cookie[parsedCookies.length * 2];
                  System.arraycopy(parsedCookies, 0, newCookies, 0, cookieCount);
                  parsedCookies = newCookies;
                }
                parsedCookies[cookieCount++] = newCookie;

                // now as the object exists we can pass the global parameters
                if(secure) newCookie.setSecure(true);
                if(comment != null) newCookie.setComment(comment);
                // Zero means unset for both maxAge and version, so a default of 0 is never
                // applied.
                if(maxAge != 0) newCookie.setMaxAge(maxAge);
                if(domain != null) newCookie.setDomain(domain);
                if(path != null) newCookie.setPath(path);
                if(version != 0) newCookie.setVersion(version);
              }
            }
          }
          catch(Exception ex) {
          }
          finally {
            // The finally publishes the cookies collected so far even when parsing failed partway.
            cookies = new Cookie[cookieCount];
            System.arraycopy(parsedCookies, 0, cookies, 0, cookieCount);
          }
        }
      }
    }
    return cookies;
  }

  /**
   * Rebuilds the URI in the form the client sent. When init cut the context root off, the root
   * bytes are written back into the buffer just before the path and the view is widened to include
   * them; the original offset and length are restored afterwards.
   */
  public String getRequestURI() {
    ByteString uri = requestURI;

    int savedOffset = uri.offset;
    int savedLength = uri.length;
    HttpApplication app = originalApplication;

    if(app == null) app = application;
    if(isContextRootRemovedInURI && !isForwarded() && !isIncluded() && app.root != null && inApplicationContext) {
      uri.offset -= app.root.length;
      uri.length += app.root.length;
      System.arraycopy(app.root.data, app.root.offset, uri.data, uri.offset, app.root.length);
    }

    int off = uri.offset;
    int end = uri.offset + uri.length;
    byte[] data = uri.data;

    // Forwarded and included requests, and paths without decoded bytes, are returned without
    // re-encoding.
    if(escapedOctetLocation == null || isForwarded() || isIncluded()) {
      uri = (ByteString) uri.clone();
    }
    else {
      // re-encode the octets that were decoded while parsing
      ByteString newURI = new ByteString(uri.length * 3);
      // Each recorded position becomes '%' and two lowercase hex digits, so a decoded 0x20 is
      // written as "%20"; the positions are consumed in the order they were recorded.
      int i = 0;
      int _numEscapedOctet = escapedOctetLocation.size();
      int _locEscapedOctet = ((Integer) escapedOctetLocation.elementAt(0)).intValue();
      int j = 0;
      for(int _i = off; _i < end; _i++) {
        if(_i == _locEscapedOctet) {
          j++;
          if(j<_numEscapedOctet) {
            _locEscapedOctet = ((Integer) escapedOctetLocation.elementAt(j)).intValue();
          }

          // higher is the top four bits and lower the bottom four; 97 and 48 are the codes of 'a'
          // and '0'.
          int higher = ((data[_i]&0xff) & 240) >> 4;
          int lower = data[_i] & 15;

          newURI.data[i++] = '%';
          if(higher >= 10) {
            newURI.data[i++] = (byte)(higher - 10 + 97);
          }
          else {
            newURI.data[i++] = (byte)(higher + 48);
          }
          if(lower >= 10) {
            newURI.data[i++] = (byte)(lower - 10 + 97);
          }
          else {
            newURI.data[i++] = (byte)(lower + 48);
          }

        }
        else {
          newURI.data[i++] = data[_i];
        }
      }
      newURI.length = i;
      uri = newURI;
    }
    if(savedOffset != requestURI.offset || savedLength != requestURI.length) {
      requestURI.offset = savedOffset;
      requestURI.length = savedLength;
    }

    // The root is prepended here when it was not written back above, and always for a forwarded or
    // included request while inApplicationContext holds.
    if(app.root != null && inApplicationContext
       && (isForwarded() || isIncluded() || (!isContextRootRemovedInURI && !isForwarded() && !isForwarded()))) {
      uri = app.root.concat(uri);
    }
    return newISOString(uri.data, uri.offset, uri.length);
  }

  /**
   * Reads the request held by the HTTP handler of the current thread's application thread.
   */
  public static DorbevelHttpServletRequest getOriginalRequest() {
    ThreadState currentState = ThreadState.getCurrentState();
    return currentState.applicationThread.httpHandler.request;
  }

  /**
   * Sets a flag to the handler indicating whether or not it is waiting on IO.
   * Use this method to set the state back to false after a call to read.
   * @param set boolean
   */
  public void setHandlerWaitingIO(boolean set) {
    if (handler != null) {
      handler.isWaitingIO = set;
    }
  }

  /**
   * Before a servlet path is set, the URI of the current post-filter file dispatcher is returned
   * in its place.
   */
  public String getServletPath() {
    if(servletPath == null) {
      if(currentPostFilterFile != null) {
        return currentPostFilterFile.requestURI.toString();
      }
      else {
        return null;
      }
    }

    return servletPath.toString();
  }

  public String getIncludeServletPath() {
    if(includeServletPath == null) {
      return null;
    }

    return includeServletPath.toString();
  }

  /**
   * Path info is decoded with the request's character encoding, falling back to the default
   * conversion when that encoding is unsupported.
   */
  public String getPathInfo() {
    try {
      if(pathInfo == null) {
        return null;
      }

      return pathInfo.toString(getInternalCharacterEncoding());
    }
    catch(IOException ioe) {
      return pathInfo.toString();
    }
  }

  /**
   * Maps the path info through the application's real-path mapping; null when there is no path
   * info.
   */
  public String getPathTranslated() {
    if(pathInfo == null) {
      return null;
    }

    return application.getRealPath(pathInfo.toString());
  }

  public String getQueryString() {
    if(queryString != null) {
        try {
            return queryString.toString(getInternalCharacterEncoding());
        } catch(UnsupportedEncodingException uee) {
            return queryString.toString();
        }
    }
    else {
      return null;
    }
  }

  /**
   * The anonymous user that getUserPrincipalInternal falls back to counts as no user.
   */
  public String getRemoteUser() {
    Principal u = getUserPrincipalInternal();
    if(u == null) {
        return null;
    }
    ApplicationServer a = site.server.getApplicationServer();
    User au = a.getAnonymousUser();
    if(au != null && au.equals(u)) {
      return null;
    }
    else {
      return u.getName();
    }
  }

  /**
   * A parsed value is cached, but 0 doubles as the not-yet-parsed marker, so a Content-Length of 0
   * is looked up again on each call. A value that fails to parse even after trimming gives -1,
   * like a missing header.
   */
  public int getContentLength() {
    if(contentLength != 0) {
      return contentLength;
    }
    String h = getHeader(CONTENT_LENGTH_HEADER);
    if(h == null) {
      return -1;
    }
    try {
      return contentLength = Integer.parseInt(h);
    }
    catch(NumberFormatException e) {
      // attempt to allow for surrounding spaces
      try {
        return contentLength = Integer.parseInt(h.trim());
      }
      catch(NumberFormatException e2) {
      }
    }
    return -1;
  }

  public String getContentType() {
    if(contentType != null) {
      return contentType;
    }
    return contentType = getHeader(CONTENT_TYPE_HEADER);
  }

  /**
   * The protocol is the text after the last space of the request line, such as "HTTP/1.1";
   * headerLineLength is the offset of that line's CR.
   */
  public String getProtocol() {
    String url = newISOString(input, 1, headerLineLength - 1);
    return url.substring(url.lastIndexOf(' ') + 1, url.length());
  }

  /**
   * The parameter map holds either a String or a String[] per name; a single String is wrapped in
   * a one-element array.
   */
  public String[] getParameterValues(String name) {
    try {
      Map m = getParameters();
      if(m == null) {
        return null;
      }
      Object value = m.get(name);
      if(value == null) {
        return null;
      }
      if(value.getClass().isArray()) {
        return (String[]) value;
      }
      else {
        String ret[] = new String[1];
        ret[0] = (String) value;
        return ret;
      }
    }
    catch(IOException ioe) {
      throw new IllegalStateException("IOException: "+ioe.getMessage());
    }
  }

  /**
   * Order of precedence: the host from the Host header or an absolute request URI, the site's
   * configured host, then the name of the local socket address.
   */
  public String getServerName() {
    if(getHostnameHeader() != null) {
        return hostHeader.toString();
    }
    else {
        String host = site.getHost();
        if(host != null) {
            return host;
        }
        else {
            return socket.getLocalAddress().getHostName();
        }
    }
  }

  public Enumeration getParameterNames() {
    try {
      Map m = getParameters();
      if(m == null) {
        return Collections.enumeration(Collections.EMPTY_LIST);
      }
      return Collections.enumeration(m.keySet());
    }
    catch(IOException ioe) {
      throw new IllegalStateException("IOException: "+ioe.getMessage());
    }
  }

  public String getRemoteAddr() {
    return socket.getInetAddress().getHostAddress();
  }

  public String getRemoteHost() {
    return socket.getInetAddress().getHostName();
  }

  public String getRealPath(String p) {
    return application.getRealPath(p);
  }

  /**
   * The stream and the reader exclude each other per request through inputFetchStatus; repeated
   * calls return the same stream.
   */
  public ServletInputStream getInputStream() {
    if(inputFetchStatus != 0 && inputFetchStatus != INPUT_INPUTSTREAM) {
      throw new IllegalStateException("Reader already requested");
    }

    if(servletIn != null) {
      return servletIn;
    }

    createServletInputStream();
    inputFetchStatus = INPUT_INPUTSTREAM;
    return servletIn;
  }

  /**
   * For chunked Transfer-Encoding the body bytes already read with the header are replayed ahead
   * of the socket stream and marked as used, and the result is decoded chunk by chunk with length
   * -1. Otherwise the stream is created with the Content-Length, a missing or negative value
   * becoming 0.
   */
  private void createServletInputStream() {
    /* Transfer-Encoding: chunked*/
    ByteString tEncoding = getByteHeader(TRANSFER_ENCODING_HEADER);
    boolean isChunked = false;
    if(tEncoding != null) {
      // The comparison string is created on first use and shared by all instances.
      if(CHUNKED == null) {
        CHUNKED = new ByteString("chunked");
      }
      isChunked = tEncoding.equalsIgnoreCase(CHUNKED);
    }
    if(isChunked) {
      InputStream in;
      if(inputStartPos < inputEndPos) {
        ByteArrayInputStream theFirst = new ByteArrayInputStream(input, inputStartPos, inputEndPos - inputStartPos);
        inputStartPos = inputEndPos;
        in = new SequenceInputStream(theFirst, this.in);
      }
      else {
        in = this.in;
      }
      servletIn = new DorbevelServletInputStream(this, new ChunkedInputStream(in), -1);
    }
    else {
      int _length = getContentLength();
      if(_length<0) _length = 0;
      servletIn = new DorbevelServletInputStream(this, in, _length);
    }
  }

  /**
   * Posted data is parsed only for a POST with an application/x-www-form-urlencoded Content-Type,
   * while reading posted data is allowed and the body has not been consumed. The query string of
   * an include replaces the request's own, a malformed query gives an empty map, and parameters
   * passed with an include are merged in last.
   */
  void parseParameters() throws IOException {
    immutableParameters = null;

    // Identity comparison holds because init assigns the literal "POST".
    boolean post = (method == "POST");
    if(!readPostedData || isPostedDataProcessed){
        post = false;
    }

    if(post) {
      String type = getHeader(CONTENT_TYPE_HEADER);
      if(type == null || type.indexOf("application/x-www-form-urlencoded") < 0) {
        post = false;
      }
    }

    if(queryString != null || includeQueryString != null) {
      try {
         ByteString qString = queryString;
         if (includeQueryString != null)
             qString = includeQueryString;
        parameters = application.getQueryParser().parseQueryString(
            qString.data, qString.offset, qString.offset + qString.length,
            getInternalCharacterEncoding());
      }
      catch(IllegalArgumentException iae) {
          parameters = new Hashtable();
      }
      try {
        if(post){
          if(servletIn == null){
            createServletInputStream();
          }
          postedParameters =  parsePostData();
        }
      }
      catch(IllegalArgumentException ex) {
        ex.printStackTrace();
      }
    }
    else {
      // Without a query string the input stream is still created for every POST, even when the
      // body is not form data and stays unread.
      if(method == "POST") {
        try {
          if(servletIn == null) {
            createServletInputStream();
          }
          if(post) {
            postedParameters = parsePostData();
          }
        }
        catch(IllegalArgumentException ex) {
        }
      }
    }

    if(includeParameters != null) {
      HttpQueryParser.addQueryParameters(parameters, includeParameters);
    }
  }

  /**
   * Three cases. When the whole body, by Content-Length, already sits in the header buffer it is
   * parsed there: with inputStartPos 300, inputEndPos 320 and length 11, bytes 300 to 310 are
   * parsed and inputStartPos moves to 311. A larger known length is read through the servlet
   * stream in blocks of up to 8192 bytes, failing with HttpIOException if the stream ends early;
   * an unknown length reads the stream to its end.
   */
  protected Map parsePostData() throws IOException {
      if(servletIn == null) {
          createServletInputStream();
      }
      int lengthBytes = getContentLength();
      if(lengthBytes >= 0 && (inputStartPos + lengthBytes) <= inputEndPos && servletIn.bytesRead == 0) {
          // the whole body is already in the header buffer
          servletIn.bytesRead += lengthBytes;
          int pos = inputStartPos;
          inputStartPos += lengthBytes;
          isPostedDataProcessed = true;
          return application.getQueryParser().parseQueryString(
              input, pos, pos+lengthBytes,
              getInternalCharacterEncoding());
      } else if(lengthBytes >= 0){
          ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(lengthBytes, 8192));
          byte[] buffer = new byte[8192];
          int pos = 0;
          while(pos < lengthBytes) {
              int read = servletIn.read(buffer, 0, Math.min(buffer.length, lengthBytes-pos));
              if(read < 0) {
                throw new HttpIOException("Premature end of POST data");
              }
              else {
                  received.write(buffer, 0, read);
                  pos += read;
              }
          }
          byte[] bytes = received.toByteArray();
          isPostedDataProcessed = true;
          return application.getQueryParser().parseQueryString(
                      bytes, 0, lengthBytes,
                      getInternalCharacterEncoding());
      } else{
          byte[] bytes = IOUtils.getContent((InputStream)servletIn);
          isPostedDataProcessed = true;
          return application.getQueryParser().parseQueryString(
                                                         bytes, 0, bytes.length,
                                                         getInternalCharacterEncoding());
      }
  }

  /**
   * Returns the merged map itself rather than a read-only view, so changes by the caller affect
   * later parameter lookups; null means no parameters or a failed read.
   */
  public Map getMutableParameters() {
    try {
      return getParameters();
    }
    catch(IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * For a multi-valued parameter the first value is returned.
   */
  public String getParameter(String name) {
    try {
      Map m = getParameters();
      if(m == null) {
        return null;
      }
      Object result = m.get(name);
      if(result == null) {
        return null;
      }
      else {
        if(result.getClass().isArray()) {
          return ((String[])result)[0];
        }
        else {
          return (String)result;
        }
      }
    }
    catch(IOException ioe) {
      throw new IllegalStateException("IOException: "+ioe.getMessage());
    }
  }

  /**
   * A reader already created is returned before the exclusivity check; it decodes the servlet
   * stream with the request encoding, or the platform default when that charset is unsupported.
   */
  public BufferedReader getReader() {
    if(servletInReader != null) {
      return servletInReader;
    }

    if(inputFetchStatus != 0 && inputFetchStatus != INPUT_READER) {
      throw new IllegalStateException("InputStream already requested");
    }
    if(servletIn == null) {
      createServletInputStream();
    }

    String enc = getInternalCharacterEncoding();
    try {
      servletInReader = new BufferedReader(new InputStreamReader(servletIn, enc));
    }
    catch(UnsupportedEncodingException uee) {
      servletInReader = new BufferedReader(new InputStreamReader(servletIn));
    }

    inputFetchStatus = INPUT_READER;
    return servletInReader;
  }

  /**
   * Order: an encoding set through setCharacterEncoding, the charset parameter of Content-Type,
   * then the application's default. Example: "text/html; charset=UTF-8" gives "UTF-8", the name
   * ending at the next ';' and being trimmed.
   */
  public String getCharacterEncoding() {
    if(characterEncoding != null) {
      return characterEncoding;
    }

    String contentType = getHeader(CONTENT_TYPE_HEADER);
    if(contentType == null) {
      return application.defaultCharSet;
    }

    int prefixIndex;
    if((prefixIndex = contentType.indexOf("charset=")) > 0) {
      int nextColon = contentType.indexOf(';', prefixIndex);
      String charsetName = contentType.substring(prefixIndex + 8, nextColon < 0
                                                 ? contentType.length() : nextColon).trim();
      return charsetName;
    }

    return application.defaultCharSet;
  }

  public String getMethod() {
    return method;
  }

  /**
   * An explicit authType field wins; otherwise the authenticator's type is reported only when a
   * real, non-anonymous user is present.
   */
  public String getAuthType() {
    Principal p = getUserPrincipalInternal();
    if(authType != null) {
      return getAuthConstantFor(authType.toString());
    } else if(getRemoteUser() == null) {
      return null;
    } else {
      return getAuthConstantFor(application.authenticator.getAuthType());
    }
  }

    /**
	 * Maps the known authentication names to the servlet constants;
	 * any other name is returned unchanged.
	 */
    private static String getAuthConstantFor(String authType) {
		if (authType == null || authType.length() == 0)
			return null;

		// Dispatching on the first letter limits each name to one case-insensitive comparison;
		// "SSL" must match exactly and also maps to the client certificate constant.
		switch (authType.charAt(0)) {
        case 'B':
        case 'b':
			if (authType.equalsIgnoreCase("BASIC"))
				return javax.servlet.http.HttpServletRequest.BASIC_AUTH;
			break;
        case 'C':
        case 'c':
			if (authType.equalsIgnoreCase("CLIENT_CERT"))
				return javax.servlet.http.HttpServletRequest.CLIENT_CERT_AUTH;
			break;
        case 'D':
        case 'd':
			if (authType.equalsIgnoreCase("DIGEST"))
				return javax.servlet.http.HttpServletRequest.DIGEST_AUTH;
			break;
        case 'F':
        case 'f':
			if (authType.equalsIgnoreCase("FORM"))
				return javax.servlet.http.HttpServletRequest.FORM_AUTH;
			break;
        case 'S':
			if (authType.equals("SSL"))
				return javax.servlet.http.HttpServletRequest.CLIENT_CERT_AUTH;
			break;

        default:
        }
	// the auth type was user defined
	return authType;
    }

  /**
   * A missing header gives -1, and a non-numeric value lets NumberFormatException reach the
   * caller.
   */
  public int getIntHeader(String name) {
    String value = getHeader(name);
    if(value == null) {
        return -1;
    }
    return Integer.parseInt(value);
  }

  /**
   * Without overrides the names are enumerated lazily from the buffer. With overrides the buffer
   * names are collected uppercased, names marked as reset are removed and the other override names
   * are added once; both sides are uppercase, so they match.
   */
  public Enumeration getHeaderNames() {
      if(dynamicHeaders == null) {
          return new HeaderNameEnumeration(input, headerLineLength);
      }
      byte[] input = this.input;

      int linePos = headerLineLength;
      List<String> headers = new ArrayList<String>();
	  try {

		  while(input[linePos] != 0 || input[linePos + 1] != 0) {
			  int pos = linePos + 2;
			  while(input[pos++] != ':');

			  headers.add(newISOString(input, linePos + 2, pos - linePos - 3).toUpperCase());

			  linePos += ((char) input[linePos] & 0xff) + input[linePos + 1] * 256;
		  }
	  } catch(ArrayIndexOutOfBoundsException aioobe) {}

      if(dynamicHeaders != null) {
          Iterator<Map.Entry> iter = dynamicHeaders.entrySet().iterator();
          while(iter.hasNext()) {
              Map.Entry entry = iter.next();

              if(entry.getValue() == "<reset-header>") {
                  headers.remove(entry.getKey().toString());
              }
              else if(!headers.contains(entry.getKey())) {
                  headers.add(entry.getKey().toString());
              }
          }
      }
    return Collections.enumeration(headers);
  }

    /**
     * Walks the length-prefixed header lines from the given slot, each name being the text before
     * the first ':' of its line, uppercased. It keeps the array passed in, so it reads that array
     * even if the request later replaces its buffer.
     */
    private class HeaderNameEnumeration implements Enumeration {
        private int currentPos;
        private byte[] input;
        public HeaderNameEnumeration(byte[] input, int headerLineLength) {
            this.input = input;
            currentPos = headerLineLength;
        }

        /**
         * Two zero bytes are the slot written for the blank line that ends the header.
         */
        public boolean hasMoreElements() {
            return input[currentPos] != 0 || input[currentPos + 1] != 0;
        }

        public Object nextElement() {
            if(input[currentPos] == 0 && input[currentPos + 1] == 0) {
                throw new NoSuchElementException();
            }
            int scanPos = currentPos + 2;

            while(input[scanPos++] != ':');

            String name = newISOString(input, currentPos + 2,
                    scanPos - currentPos - 3).toUpperCase();
            currentPos += ((char) input[currentPos] & 0xff) + input[currentPos + 1] * 256;
            return name;
        }
    }

  /**
   * During an include the javax.servlet.include names are added when their values exist, since
   * getAttribute computes those values instead of storing them.
   */
  public Enumeration getAttributeNames() {
      if(includeRequestURI != null) {
          List list = attributes == null ? new ArrayList() : new ArrayList(attributes.keySet());
          if(!list.contains("javax.servlet.include.request_uri")) {
              list.add("javax.servlet.include.request_uri");
          }
          if(!list.contains("javax.servlet.include.context_path")) {
              list.add("javax.servlet.include.context_path");
          }
          if(includeServletPath != null && !list.contains("javax.servlet.include.servlet_path")) {
              list.add("javax.servlet.include.servlet_path");
          }
          if(includePathInfo != null && !list.contains("javax.servlet.include.path_info")) {
              list.add("javax.servlet.include.path_info");
          }
          if(queryString != null && !list.contains("javax.servlet.include.query_string")) {
              list.add("javax.servlet.include.query_string");
          }
          return Collections.enumeration(list);
      }
      if(attributes == null) {
          return Collections.enumeration(Collections.EMPTY_LIST);
      }

      return Collections.enumeration(attributes.keySet());
  }

  /**
   * Returns the session already loaded by getSession, or null when none is loaded or it was
   * invalidated; no lookup is done.
   */
  DorbevelHttpSession getCurrentSession() {
      if (session == null || session.invalidated) return null;
      return session;
  }


  public HttpSession getSession() {
      return getSession(true);
  }

  /**
   * Without an external session manager the application's own sessions are used; otherwise the
   * manager is asked.
   */
  public HttpSession getSession(boolean create) {
      if(this.application.sessionManager == null) {
          if(HttpApplication.DEBUG_HTTP_SESSIONS) {
              System.out.println("DorbevelHttpServletRequest.getSession(), session="+session);
          }

          // A session already attached to this request is reused while valid and not timed out; a
          // timed-out one is invalidated first.
          if(session != null) {
              if(!session.invalidated) {
                  if(!session.isTimedOut()) {
                      return session;
                  }
                  else {
                      session.invalidate();
                      session = null;
                  }
              } else session = null;
          }

          boolean useUserID = useSSLSession();
          ByteString requestedIdBytes = getRequestedSessionIdBytes();
          ByteString requestedSessionID = null;

          if(requestedIdBytes != null) {
              if(HttpApplication.DEBUG_HTTP_SESSIONS) {
                  System.out.println("Requested Id is "+requestedIdBytes);
              }

              // Lookups use the key part of the id before the first '.'; with a jvmRoute and
              // session cookies enabled, that key is written into the response's session cookie
              // value.
              requestedSessionID = getKeySessionID(requestedIdBytes);
              if(this.jvmRoute != null && this.application.config.getSendSessionCookie()) {
                  this.response.sessionCookiePrefix = this.application.sessionCookiePrefix;
                  this.response.sessionCookieValue = new byte[requestedSessionID.length()];
                  System.arraycopy(requestedSessionID.getBytes(), 0, response.sessionCookieValue, 0, requestedSessionID.length());
              }
          }

          if(requestedSessionID != null) {
              DorbevelHttpSession existingSession = this.application.getExistingSession(requestedSessionID);
              // When no session has the requested id, the id is still passed to createSession only
              // if authenticated users are shared, SSL session ids are in use, or cookie ids may
              // be reused and the session cookie mode attribute is not strict; otherwise null is
              // passed.
              if(existingSession == null) {
                  String mode = (String)getAttribute("oc4j.sessionCookieMode");
                  boolean strict = mode != null && mode.equalsIgnoreCase("strict");

                  requestedSessionID = (!HttpApplication.SHARE_AUTH_USER && !useUserID && (!USE_SESSION_ID_FROM_COOKIE || strict)) ? null : requestedSessionID;
              } else {
                  session = existingSession;
              }
          }

          if(session != null && session.isTimedOut()) {
              session.invalidate();
              session = null;
          }

          if(session != null) {
              // With a host mask configured, a session used from a client address outside the mask
              // is not reused: createSession runs if create is set, else no session is returned.
              if(this.application.sessionHostmask != 0
                 && !session.isValidIP(socket.getInetAddress().getAddress(), this.application.sessionHostmask)) {
                  if(create) {
                      this.application.createSession(this, response, requestedSessionID, useUserID);
                  }
                  else {
                      session = null;
                  }
              }
          }
          else if(create) {
              this.application.createSession(this, response, requestedSessionID, useUserID);
          }

          // beginRequest is called for each session handed out on this path.
          if (session!=null)
              session.beginRequest();
          return session;
      }
      else {
          // With an external manager a still valid session is reused; otherwise the whole
          // requested id is looked up, and creating a session also sets the response's session
          // cookie to its id.
          if(externalSession != null && this.application.sessionManager.isValid(externalSession)) {
              return externalSession;
          }

          ByteString requestedIdBytes = getRequestedSessionIdBytes();
          if(requestedIdBytes != null) {
              externalSession = this.application.sessionManager.getSession(requestedIdBytes.toString());
          }

          if(externalSession != null) {
              return externalSession;
          }

          if(create) {
              externalSession = this.application.sessionManager.createSession();
              response.sessionCookiePrefix = this.application.sessionCookiePrefix;
              response.sessionCookieValue = externalSession.getId().getBytes();
          }
          return externalSession;
      }
  }


  public String getRequestedSessionId() {
      ByteString bs = getRequestedSessionIdBytes();
      if (bs != null)
          return bs.toString();
      return null;
  }

    /**
     * Returns the requested session id, taken from the JSESSIONID cookie,
     * from the URL or from the SSL session, in that order.
     */
    public ByteString getRequestedSessionIdBytes() {
        ByteString sID;
        ByteString allCookiesStr = getByteHeader(COOKIE_HEADER);
        if(allCookiesStr != null) {
            int cookieLength = allCookiesStr.length();
            try {
                // Scans the Cookie header for "JSESSIONID" in upper case only; after the name,
                // spaces, '=', spaces and opening quotes are skipped and the value runs to ';' or
                // a quote. Values shorter than 32 characters are ignored and the scan continues.
                int len = cookieLength - SESSION_ID_UPPERCASE.length;
                for(int i = 0; i < len; i++) {
                    if(allCookiesStr.charAt(i) == 'J') {
                        int j;
                        for(j = 1; j < SESSION_ID_UPPERCASE.length && allCookiesStr.charAt(i + j) == SESSION_ID_UPPERCASE[j]; j++);
                        i += j;
                        if(j >= SESSION_ID_UPPERCASE.length) {
                            // occurence of JSESSIONID
                            while(i < cookieLength && allCookiesStr.charAt(i) == ' ') { // skip whitespaces
                                i++;
                            }
                            while(i < cookieLength && allCookiesStr.charAt(i) == '=') { // skip equal
                                i++;
                            }
                            while(i < cookieLength && allCookiesStr.charAt(i) == ' ') { // skip whitespaces
                                i++;
                            }
                            while(i < cookieLength && allCookiesStr.charAt(i) == '\"') { // skip double quotes
                                i++;
                            }
                            for(j = 0; i + j < cookieLength;) {
                                char c = allCookiesStr.charAt(i + j);
                                if(c == ';' || c == '"') {
                                    break;
                                }
                                j++;
                            }
                            // shorter values are not accepted as session ids
                            if(j >= 32) {
                                this.requestedSessionFromCookie = true;
                                sID = allCookiesStr.substring(i, i + j);
                                return sID;
                            }
                        }
                    }
                }
            }
            catch(Exception npe) {
            }
        }
        // The URL form is the session part recorded by init after ';', such as "jsessionid=...";
        // the value is everything after an '=' up to the part's end, again only with at least 32
        // characters.
        if(sessionIDStart > 0) {
            for(int i = sessionIDStart; i < sessionIDEnd; i++) {
                if(input[i] == '=') {
                    i++;

                    if(this.sessionIDEnd - i >= 32) {
                        requestedSessionFromURL = true;
                        sID = new ByteString(this.input, i, this.sessionIDEnd - i);
                        return sID;
                    }
                }
            }
        }
        // For a secure site with an unshared application the SSL session id serves as session id,
        // encoded with Base64Utils and with '/' replaced by '_'; a socket that is not an SSLSocket
        // gives null.
        if(useSSLSession()) {
            try {
                SSLSession session = ((SSLSocket) socket).getSession();
                if(session == null) {
                    return null;
                }
                char[] sessionBytes = Base64Utils.encode(session.getId());
                sID = new ByteString(sessionBytes);
                if(sID.indexOf('/') >= 0) {
                    sID = sID.replace('/', '_');
                }
                return sID;
            }
            catch(ClassCastException cce) {}
        }
        return null;
    }

  /**
   * Valid only when a session for the requested id's key part exists and reports itself valid;
   * nothing is created.
   */
  public boolean isRequestedSessionIdValid() {
    ByteString reqID = getRequestedSessionIdBytes();
    if (reqID == null)
        return false;
    ByteString keySession = getKeySessionID(reqID);
    if (keySession == null)
            return false;
    DorbevelHttpSession is = application.getExistingSession(keySession);
    if (is == null)
        return false;
    return is.isValid();
  }

  /**
   * getSession(false) looks up the requested id, and that lookup sets the from-cookie and from-URL
   * flags as a side effect.
   */
  public boolean isRequestedSessionIdFromCookie() {
    getSession(false);
    return requestedSessionFromCookie;
  }

  public boolean isRequestedSessionIdFromUrl() {
    return isRequestedSessionIdFromURL();
  }

  public boolean isRequestedSessionIdFromURL() {
    getSession(false);
    return requestedSessionFromURL;
  }

  /**
   * A key "header.name" also records a header override under the uppercased name, a null value
   * marking the header as removed; the attribute is then stored or removed under that stripped,
   * uppercased key. An empty key throws inside the try and is handled as an ordinary attribute.
   */
  public void setAttribute(String key, Object value){
    try {
      if(key.charAt(0) == 'h' && key.startsWith("header.")) {
          key = key.substring(7).toUpperCase();

          if(dynamicHeaders == null) {
                dynamicHeaders = new HashMap();
          }
          if(value == null) {
              dynamicHeaders.put(key, "<reset-header>");
          }
          else {
          	dynamicHeaders.put(key, value.toString());
          }
      }
    }catch(IndexOutOfBoundsException iae) {
    }

    // A null value removes the attribute instead of storing null.
    if(value == null){
        if(attributes == null) {
            return;
        }
        attributes.remove(key);
        return;
    }

    if(attributes == null) {
          attributes = new HashMap();
    }
    attributes.put(key, value);
  }

/**
   Returns X509 certificates that can be found in the request.
 */
    public X509Certificate[] getCertificate()
        throws IllegalArgumentException, RuntimeException {

        // Each peer certificate is parsed again from its encoded bytes with a shared X.509
        // factory, so the array always holds X509Certificate objects. A non-SSL socket gives
        // IllegalArgumentException, an empty chain gives null, and parse or verification failures
        // become RuntimeException.
        try {
            if(certificateFactory == null)
                certificateFactory = CertificateFactory.getInstance("X.509");

            java.security.cert.Certificate[] jsseCertificates
                = ((SSLSocket) socket).getSession().getPeerCertificates();

            X509Certificate[] x509certs = new X509Certificate[jsseCertificates.length];

            if( jsseCertificates.length == 0 )
                return null;

            for( int i = 0; i < x509certs.length; i++ ) {
                x509certs[i] = (X509Certificate)certificateFactory
                    .generateCertificate(new ByteArrayInputStream(jsseCertificates[i].getEncoded()));
            }

            return x509certs;
        }
        catch(ClassCastException cce) {
            throw new IllegalArgumentException("Must use a JSSE-compliant SSL engine in order to access the X509 cert");
        } catch( CertificateException ex ) {
            throw new RuntimeException( "Certificate error: "+ex.getMessage() );
        } catch( SSLPeerUnverifiedException ex ) {
            throw new RuntimeException( "SSLPeerUnverifiedException error: "+ex.getMessage() );
	}
    }

    public String getCipherSuite() {
        return ((SSLSocket) socket).getSession().getCipherSuite();
    }

    /**
     * Derives the key size in bits from the cipher suite's name by the bulk cipher after _WITH_;
     * NULL ciphers and names not listed give 0.
     */
    public Integer getCipherKeySize() {
        String cipherName = getCipherSuite();
        if( cipherName != null) {
            if( cipherName.indexOf("_WITH_NULL_") >= 0 ) {
                return new Integer(0);
            }else if( cipherName.indexOf("_WITH_IDEA_CBC_") >= 0 ) {
                return new Integer(128);
            }else if( cipherName.indexOf("_WITH_RC2_CBC_40_") >= 0 ) {
                return new Integer(40);
            }else if( cipherName.indexOf("_WITH_RC4_40_") >= 0 ) {
                return new Integer(40);
            }else if( cipherName.indexOf("_WITH_RC4_128_") >= 0 ) {
                return new Integer(128);
            }else if( cipherName.indexOf("_WITH_DES40_CBC_") >= 0 ) {
                return new Integer(40);
            }else if( cipherName.indexOf("_WITH_DES_CBC_") >= 0 ) {
                return new Integer(56);
            }else if( cipherName.indexOf("_WITH_3DES_EDE_CBC_") >= 0 ) {
                return new Integer(168);
            }
        }
        return new Integer(0);
    }

  /**
   * Keys starting with javax.servlet are computed: SSL details on secure sites, and the include
   * attributes only while includeRequestURI is set. The response.status, response.length and
   * request.header keys expose response and request state, and anything else falls through to the
   * stored attributes.
   */
  public Object getAttribute(String key) {
      if(key.startsWith("javax.servlet")) {
          if(isSecure()) {
              if(key.equals("javax.servlet.request.X509Certificate")) {
                  return getCertificate();
              }
              else if(key.equals("javax.servlet.request.cipher-suite") || key.equals("javax.servlet.request.cipher_suite")) {
                  return getCipherSuite();
              }
              else if(key.equals("javax.servlet.request.key-size") || key.equals("javax.servlet.request.key_size")) {
                  return getCipherKeySize();
              }
          }

          if(key.equals("javax.servlet.include.request_uri")) {
              if(includeRequestURI != null) {
                  // The application's context root, when set, is prepended to the include URI.
                  if(application.root != null) {
                      return application.root.concat(includeRequestURI).toString();
                  } else {
                      return includeRequestURI.toString();
                  }
              } else {
                  return null;
              }
          }
          else if(key.equals("javax.servlet.include.context_path")) {
            if(includeRequestURI != null && originalApplication != null) {
                  return application.contextPath;
              }
              else {
                  return null;
              }
          }
          else if(key.equals("javax.servlet.include.path_info")) {
              if(includeRequestURI != null) {
                  if(includePathInfo != null) {
                    return includePathInfo.toString();
                  }
                  else {
                      return null;
                  }
              }
              else {
                  return null;
              }
          }
          else if(key.equals("javax.servlet.include.servlet_path")) {
              if(includeRequestURI != null) {
                  return getIncludeServletPath();
              }
              else {
                  return null;
              }
          }
          else if(key.equals("javax.servlet.include.query_string")) {
            if(includeRequestURI != null) {
                // A dispatcher setting decides which query string is reported: the request's own
                // or the one passed with the include.
                if(GetParametersRequestDispatcher.OLD_INCLUDE_QUERY_STRING) {
                    if(queryString != null) {
                        return queryString.toString();
                    }
                    else {
                        return null;
                    }
                } else {
                    if(includeQueryString == null) {
                        return null;
                    } else {
	                    return includeQueryString.toString();
                    }
                }
            }
            else {
                return null;
            }
          }
      }
      else {
          if(key.equals("response.status")) {
              // A status of 0 or 200 is returned as the shared INTEGER_200 instance.
              return (response.status == 0 || response.status == 200)  ? INTEGER_200 : new Integer(response.status);
          }
          else if(key.equals("response.length")) {
              return new Integer(response.contentLength);
          }
          else if(key.equals("request.header")) {
              return newISOString(input, headerStartPos, headerStartPos + headerLineLength);
          }
      }
      if(attributes == null) {
          return null;
      }

      return attributes.get(key);
  }

    /**
     * Rebuilds the header as text for logging: the request line, then each length-prefixed line
     * without its two slot bytes, each followed by CR LF. When parsing shortened the target the
     * two lengths differ and the compacted text up to the target's end is used. Any failure
     * returns the raw buffer with the stack trace instead.
     */
    public String getHeadersFormatted() {
        try {
            StringBuffer sb = new StringBuffer();

            if(headerLineLength != headerLineRealLength) {
                sb.append(newISOString(this.input, headerStartPos, headerLineRealLength - 9));
            }
            else {
                sb.append(newISOString(this.input, headerStartPos, headerLineLength));
            }
            sb.append("\r\n");
            int bytePos = headerLineLength;
            int lineLength = 0;
            while(true) {
                lineLength = (((char) input[bytePos]) & 0xff) + (input[bytePos + 1] * 256);
                if(lineLength <= 0) {
                    break;
                }

                sb.append(newISOString(input, bytePos + 2, lineLength - 2)).append("\r\n");
                bytePos += lineLength;
            }

            return sb.toString();
        }
        catch(Throwable t) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(bos);
            t.printStackTrace(pw);
            return "Error parsing input: "+new String(input, 0, input.length)
                +"\n\n\n"+new String(bos.toByteArray());
        }
    }

  /**
   * The SSL session id is used as the session id only on secure sites whose application is not
   * shared.
   */
  protected boolean useSSLSession() {
    return site.secure && !application.shared;
  }

  /* Return true if the request was made with SSL turned on (via HTTPS).
   */
  public boolean isSecure() { return site.secure; }

  public boolean isAuthenticated() { return isAuthenticated; }

  public void setAuthenticated(boolean auth) { isAuthenticated = auth; }

  public boolean isApplicationShared() { return application.shared; }

  /**
   * A locale is turned into "language-country" text and packed like an Accept-Language tag;
   * without a country the text is too short for country bits.
   */
  private int getLocaleID(Locale countryLanguage) {
    return getLocaleID(countryLanguage.getLanguage() + "-" + countryLanguage.getCountry());
  }

  /**
   * Packs the first two characters into bits 8-15 and 0-7 and, for text longer than four
   * characters, the characters at 3 and 4 into bits 24-31 and 16-23. Example: "en" gives ('e' <<
   * 8) + 'n', and "en-gb" adds ('g' << 24) + ('b' << 16).
   */
  private int getLocaleID(String lang) {
    int localeID = (lang.charAt(0)<<8)+lang.charAt(1);
    if(lang.length()>4) {
      localeID += (lang.charAt(3)<<24)+(lang.charAt(4)<<16);
    }
    return localeID;
  }

  /**
   * Returns an enumeration of java.util.Locale sorted according to
   * the quality value from most accepted (first) to least accepted (last).
   */
  public Enumeration getLocales() {
    // if the list of locales is null or empty, we return a list
    // containing only the default locale
    ArrayList localeList = getLocaleList();
    if((localeList == null) || (localeList.size() == 0)) {
      return Collections.enumeration(Collections.singleton(Locale.getDefault()));
    }
    else {
      return Collections.enumeration(localeList);
    }
  }

  /**
   * Locale objects by packed id, shared by all instances and therefore synchronized.
   */
  private static final Map locales = Collections.synchronizedMap(new HashMap());

  /**
   * Returns the preferred Locale taking into account the quality scores specified
   * in the HTTP request.
   */
  public Locale getLocale() {
    // Computed once per request: the authenticated user's own locale when the application asks for
    // it, else the highest-ranked Accept-Language entry, else the JVM default.
    if(locale == null) {
      if(application.retrieveLocaleFromUser) {
        // Called for its side effect of filling remoteUser.
        getUserPrincipalInternal();
        User user = remoteUser;
        if(user != null) {
          locale = user.getLocale();
          if (locale != null) {
            return locale;
          }
        }
      }

      // the most preferred locale is the first one in the list
      ArrayList userLocales = getLocaleList();
      if((userLocales != null) && (userLocales.size() > 0)) {
        locale = (Locale) userLocales.get(0);
      }
      else {
        locale =  Locale.getDefault();
      }
    }
    return locale;
  }

  /**
   * Retrieves the locale information from the request
   * @return ArrayList a list containing the locale information in quality order.
   *          if no locale information was passed in the request, the list will be null.
   */
  private ArrayList getLocaleList() {
    String acceptLanguage = getHeader(ACCEPT_LANGUAGE_HEADER);
    if(acceptLanguage == null) {
      return null;
    }

    // compLocaleList is a temporary variable to help us sort the locales.
    ArrayList compLocaleList = new ArrayList();
    // Example: "da, en-gb;q=0.8, en;q=0.7" gives the tokens da, en-gb;q=0.8 and en;q=0.7.
    StringTokenizer tokenizer = new StringTokenizer(acceptLanguage, ", :");
    float qval = 1.0f;
    int counter = 0;

    while(tokenizer.hasMoreElements()) {
      // a token shorter than 5 characters cannot contain a quality value
      String element = tokenizer.nextToken();

      qval = 1.0f;
      if(element.length() >= 5) {
        int qIndex = element.indexOf(';');
        if(qIndex > -1) {
          // an invalid quality value is treated as 1.0
          try {
            // The quality starts three characters after ';', past "q=", so "en-gb;q=0.8" gives
            // 0.8; a value outside 0 to 1 counts as 1.0, as does one that fails to parse.
            qval = Float.parseFloat(element.substring(qIndex+3, element.length()));
            if(qval > 1.0f || qval < 0.0f) {
              qval = 1.0f;
            }
          }
          catch(NumberFormatException nfe) {
          }
          element = element.substring(0, qIndex);
        }
      }

      // The wildcard names no locale and is skipped.
      if(element.equals("*")) {
        continue;
      }

      int localeID = getLocaleID(element);
      Locale l = (Locale) locales.get(new Integer(localeID));

      // Unpacks the id back into language and country strings, so equal tags share one cached
      // Locale.
      if(l == null) {
        char localeString[] = new char[2];
        localeString[0] = (char)((localeID>>8)&0xff);
        localeString[1] = (char)(localeID&0xff);

        String country = "";
        if((localeID&0xffff0000) != 0) {
          char countryString[] = new char[2];
          countryString[0] = (char)((localeID>>24)&0xff);
          countryString[1] = (char)((localeID>>16)&0xff);
          country = new String(countryString);
        }
        l = new Locale(new String(localeString), country);
        locales.put(new Integer(localeID), l);
      }
      compLocaleList.add(new ComparableLocale(qval, l, counter++));
    }
    // Sorting is ascending by quality and reading from the end puts the most preferred first;
    // ComparableLocale orders equal qualities so their header order survives the reversal.
    // Example: da 1.0, en-gb 0.8 and en 0.7 come out in that order.
    Collections.sort(compLocaleList);

    int localeSize = compLocaleList.size();
    ArrayList localeList = new ArrayList(localeSize);
    // pull the list out in reverse order, removing each element as we pull it
    for(int i=localeSize-1; i>=0; i--) {
      try {
        localeList.add(((ComparableLocale)compLocaleList.remove(i)).getLocale());
      }
      catch(NoSuchElementException nsee) {
        continue;
      }
    }
    return localeList;
  }

  /**
   * Sort key for getLocaleList: quality first, then the creation index reversed, so entries of
   * equal quality keep header order after the reversed read-out.
   */
  private class ComparableLocale implements Comparable {
    private int create_index;
    private float qValue;
    private Locale loc;

    public ComparableLocale(float q, Locale l, int i) {
      loc = l;
      qValue = q;
      create_index = i;
    }

    public Locale getLocale() {
      return loc;
    }

    public float getQValue() {
      return qValue;
    }

    public int getCreateIndex() {
      return create_index;
    }

    /**
     * For equal qualities the earlier entry compares greater: index 0 against index 1 gives 1.
     */
    public int compareTo(Object obj) {
      float qVal = ((ComparableLocale)obj).getQValue();
      if(qValue != qVal) {
        return (qValue-qVal) > 0 ? 1 : -1;
      }
      else {
        return ((ComparableLocale)obj).getCreateIndex()-create_index;
      }
    }
  }

  /**
   * While dispatched from another application, the original application's context path is
   * reported.
   */
  public String getContextPath(){
    if(originalApplication != null) {
      return originalApplication.contextPath;
    }
    else {
      return application.contextPath;
    }
  }

  public boolean isUserInRole(String role) {
    return application.isUserInRole(getUserPrincipalInternal(), role, this);
  }

  /**
   * Returns the first peer certificate, the peer's own, or null without SSL, without certificates
   * or when the peer is unverified.
   */
  public X509Certificate getExtensionCertificate() {
    try {
      java.security.cert.Certificate[] javaxCerts = ((SSLSocket) socket).getSession().getPeerCertificates();
      if(javaxCerts == null || javaxCerts.length == 0) {
        return null;
      }
      return (X509Certificate) javaxCerts[0];
    }
    catch(ClassCastException cce) {
      return null;
    } catch( SSLPeerUnverifiedException ex ) {
      return null;
	}
  }

  /**
   * A user found for an SSL session is stored in it under "user", so the user manager is asked
   * once per SSL session, by the client certificate's issuer name and serial number. Errors from
   * the user manager are logged and give null.
   */
  public User getSSLUser() {
    if(!(socket instanceof SSLSocket)) {
      return null;
    }
    SSLSession s = ((SSLSocket) socket).getSession();
    User u = (User) s.getValue("user");
    if(u != null) {
      return u;
    }
    X509Certificate x = getExtensionCertificate();
    try {
      if(x != null){
        u = application.getUserManager().getUser(x.getIssuerDN().getName(), x.getSerialNumber());
      }
      if(u != null) {
        s.putValue("user", u);
      }
      return u;
    }
    catch (Throwable t) {
      application.log("Error in UserManager", t);
      return null;
    }
  }

  /**
   * The anonymous fallback is hidden from servlets; identity comparison works because
   * getUserPrincipalInternal stores the server's anonymous user object itself.
   */
  public Principal getUserPrincipal() {
    Principal p = getUserPrincipalInternal();
    if(p == site.server.getApplicationServer().getAnonymousUser()) {
        return null;
    }
    else {
        return p;
    }
  }

  protected ByteString getKeySessionID(ByteString rId) {
    // the key is the part before the first '.'
    int i;
    // "abc123.node1" gives "abc123"; an id without '.' is returned whole.
    for(i = 0; i < rId.length() && rId.charAt(i) != '.'; i++);
    return rId.substring(0, i);
  }

    /**
     * Resolves the user once per request and caches it in remoteUser, the anonymous fallback
     * included, so later calls do not authenticate again. Sources in order: a user shared by
     * requested session id when users are shared and there is no session, the SSL client
     * certificate on secure sites, credentials from the application's authenticator checked by the
     * user manager, the session's stored user, and the server's anonymous user.
     */
    public User getUserPrincipalInternal() {
    if(remoteUser == null) {
        // Loads the session, if any, so its user can be read and updated below.
        getSession(false);
        PasswordAuthentication p;

        if(session == null && HttpApplication.SHARE_AUTH_USER){
            ByteString reqID = getRequestedSessionIdBytes();
            ByteString keySession = null;
            if (reqID != null) {
                if(HttpApplication.DEBUG_HTTP_SESSIONS) {
                    System.out.println("Requested Id is "+reqID);
                }

                keySession = getKeySessionID(reqID);
                remoteUser = application.tryFindUser(keySession);
            }
        }

        if(remoteUser == null)  {

          if(isSecure()) {
            remoteUser = getSSLUser();
          }

          if(remoteUser == null) {
              p = application.authenticator.getAuthentication(this);

              if(p != null){
                try {
                  remoteUser = application.getUserManager().getUser(p.getUserName());
                }
                catch(Throwable t) {
                  application.log("Error in UserManager", t);
                }
                // A user whose password check fails is dropped, a missing password being checked
                // as an empty string; the outcome, possibly null, is stored in the session.
                if (remoteUser != null && !remoteUser.authenticate(p.getPassword() != null ? new String(p.getPassword()) : "")) {
                  remoteUser = null;
                }
                if (session != null) {
                  session.setUser(remoteUser);
                }
              }
          }
        }
        if(remoteUser == null) {
            if((session != null) && (session.user != null)) {
              remoteUser = session.user;
            }
            else {
              remoteUser = site.server.getApplicationServer().getAnonymousUser();
            }
        }
    }
    return remoteUser;
  }

  /**
   * Relative paths are resolved against the directory of the include servlet path, else of the
   * servlet path, else of the request URI. Example: servlet path "/app/list.jsp" and url
   * "item.jsp" give "/app/item.jsp".
   */
  public RequestDispatcher getRequestDispatcher(String url) {
    if(!url.startsWith("/")) {
      if(includeServletPath != null) {
        return application.getRequestDispatcher(
            includeServletPath.substring(0, includeServletPath.lastIndexOf('/') + 1).toString().concat(url));
      }
      else {
        ByteString sp = servletPath;
        if(sp == null) {
          sp = requestURI;
        }
        return application.getRequestDispatcher(
            sp.substring(0, sp.lastIndexOf('/') + 1).toString().concat(url));
      }
    }
    else {
      return application.getRequestDispatcher(url);
    }
  }

  /**
   * Looks for a localized variant for the preferred locale. With file information the variant
   * comes from it, and for dynamic requests "_" plus the two language bytes is appended to the
   * request URI. Otherwise "_" and the two bytes go before the extension, so "index.html" for "en"
   * becomes "index_en.html", used only if that file exists, with the same change to a dynamic
   * request's URI.
   */
  public File localize(File inputOutputFile, FileInformation inputFile, boolean dynamic) {
    int localeID = getLocaleID(getLocale());
    if(localeID != -1) {
      if(inputFile != null) {
        File localizedFile = inputFile.getLocalizedVersion(localeID);
        if(localizedFile != null) {
          if(dynamic) {
            // The new URI is a fresh array, so requestURI no longer points into the header buffer;
            // reset brings back the default instance.
            byte[] output = new byte[requestURI.length + 3];
            System.arraycopy(requestURI.data, requestURI.offset, output, 0, requestURI.length);
            output[requestURI.length] = '_';
            output[requestURI.length + 1] = (byte)(localeID >> 8);
            output[requestURI.length + 2] = (byte)localeID;
            requestURI = new ByteString(output);
          }
          return localizedFile;
        }
      }
      else {
        String originalPath = inputOutputFile.getPath();
        int offsetOfDot = originalPath.lastIndexOf('.');
        if((offsetOfDot) == -1) {
          originalPath = originalPath + '_' + (char)(localeID >> 8) + (char)(localeID&255);
        }
        else {
          originalPath = originalPath.substring(0, offsetOfDot) + '_' + (char)(localeID >> 8) + (char)(localeID&255) + originalPath.substring(offsetOfDot);
        }

        File localizedFile = new File(originalPath);
        if(localizedFile.exists()) {
          if(dynamic) {
            String originalRequest = requestURI.toString();
            offsetOfDot = originalRequest.lastIndexOf('.');

            if(offsetOfDot == -1) {
              originalRequest = originalRequest + '_' + (char)(localeID >> 8) + (char)(localeID&255);
            }
            else {
              originalRequest = originalRequest.substring(0, offsetOfDot) + '_' + (char)(localeID >> 8) + (char)(localeID&255) + originalRequest.substring(offsetOfDot);
            }
            requestURI = new ByteString(originalRequest);
          }
          return localizedFile;
        }
      }
    }

    return null; // No local version for the url...
  }

  /**
   * Returns the host part of the Host: header, or null if that header was not sent.
   */
    public ByteString getHostnameHeader() {
        // An absolute request URI may already have filled hostHeader during init, in which case
        // the Host header is not read.
        if(hostHeader == null) {
            parseHostHeader(getByteHeader(HOST_HEADER));
        }
        return hostHeader;
    }

    /**
     * Without a port in the Host header hostHeaderPort stays null, so each call parses the header
     * again.
     */
    public ByteString getHostHeaderPort() {
        if(hostHeaderPort == null) {
            parseHostHeader(getByteHeader(HOST_HEADER));
        }
        return hostHeaderPort;
    }

    /**
     * Splits at the first ':' into host and port, "host:8080" giving "host" and "8080"; without a
     * colon only the host is set, and null input changes nothing.
     */
    private void parseHostHeader(ByteString headStr) {
        int colonPos;
        if(headStr != null) {
            if((colonPos = headStr.indexOf(':')) >= 0) {
                hostHeader = headStr.substring(0, colonPos);
                hostHeaderPort = headStr.substring(colonPos + 1);
            } else {
                hostHeader = headStr;
            }
        }
    }

  /**
   * Serializes the merged parameters as a URL-encoded form body. A multi-valued parameter is
   * written as one name with comma-joined values, a=1,2, when newParamWriter is set, or as
   * repeated pairs, a=1&a=2; no parameters give an empty array.
   */
  public byte[] getPostParams(boolean newParamWriter) throws IOException {
    Map params = getParameters();
    if(params == null) {
      return new byte[0];
    }

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    boolean first = true;
    Iterator iter = params.entrySet().iterator();
    while(iter.hasNext()) {
      if(!first) {
        bos.write('&');
      }
      first = false;

      Map.Entry entry = (Map.Entry) iter.next();
      String name = entry.getKey().toString();
      Object value = entry.getValue();
      if(value instanceof String) {
        writeVar(bos, name, (String) value);
      }
      else if(value instanceof String[]) {
        String[] values = (String[]) value;

        if(newParamWriter) {
          bos.write(URLEncoder.encode(name).getBytes());
          bos.write('=');
          for(int j = 0; j < values.length; j++) {
            if(j > 0) {
              bos.write(',');
            }
            bos.write(URLEncoder.encode(values[j]).getBytes());
          }
        }
        else {
          for(int j = 0; j < values.length; j++) {
            if(j > 0) {
              bos.write('&');
            }
            writeVar(bos, name, values[j]);
          }
        }
      }
    }

    return bos.toByteArray();
  }

  /**
   * Writes one name=value pair, both encoded by URLEncoder with the platform's default charset.
   */
  public static final void writeVar(OutputStream out, String key, String val) throws IOException {
    out.write(URLEncoder.encode(key).getBytes());
    out.write('=');
    out.write(URLEncoder.encode(val).getBytes());
  }

  public void setRemoteUser(User u) {
    this.remoteUser = u;
    // ensure that a session exists (Form Auth)
    if (application.authenticator instanceof FormHttpAuthenticator) {
      getSession(true);
    }
    if (this.session != null) {
        this.session.setUser(u);
    }

  }

    public HttpApplication getApplication() {
        return application;
    }

    public InetAddress getInetAddress() {
        return socket.getInetAddress();
    }

    /**
     * Decodes %xx escapes and '+' into decodedData, reusing the caller's buffer. Bad hex digits
     * throw IllegalArgumentException; an escape cut off by the end of the text is copied
     * literally, so "a%2" gives "a%2".
     */
    private static String parseName(String chunk, StringBuffer decodedData) {
    decodedData.setLength(0);

    for(int i = 0; i < chunk.length(); i++) {
      char c = chunk.charAt(i);

      switch(c){
        case '%':
          try {
            decodedData.append((char) Integer.parseInt(chunk.substring(i + 1, i + 3), 16));
            i += 2;
          }
          catch(NumberFormatException nfe) {
            throw new IllegalArgumentException("Bad % encoding");
          }
          catch(StringIndexOutOfBoundsException siooba) {
            String rest  = chunk.substring(i);
            decodedData.append(rest);
            if( rest.length() == 2 ) {
              i++;
            }
          }
          break;
        case '+':
          decodedData.append(' ');
          break;
        default:
          decodedData.append(c);
          break;
      }
    }
    return decodedData.toString();
  }

  /**
   * For "header." keys only the header override is marked as removed and the method returns; an
   * attribute of that name is left in place.
   */
  public void removeAttribute(String key){
    try {
      if(key.charAt(0) == 'h' && key.startsWith("header.")) {
          key = key.substring(7).toUpperCase();

          if(dynamicHeaders == null) {
                dynamicHeaders = new HashMap();
          }

          dynamicHeaders.put(key, "<reset-header>");
          return;
      }
    }catch(IndexOutOfBoundsException iae) {
    }

    if(attributes == null){
        return;
    }
    attributes.remove(key);
  }

    /**
     * True when the Accept-Encoding value contains gzip followed by ',' or the end of the value:
     * "gzip, deflate" and "deflate, gzip" qualify, "gzip;q=1.0" does not. The match is
     * case-sensitive.
     */
    public boolean canUseGzip() {
        ByteString encodings = getByteHeader(ACCEPT_ENCODING_HEADER);
        if(encodings == null) {
            return false;
        }

        int pos = encodings.offset;
        int end = pos + encodings.length;
        byte store[] = encodings.data;

        for( pos = encodings.offset; pos < end - 3; pos++) {
            if(store[pos] == 'g' && store[pos + 1] == 'z' && store[pos + 2] == 'i'
                && store[pos + 3] == 'p' && (pos + 4 == end || store[pos + 4] == ',')) {
                return true;
            }
        }
        return false;
    }

    public final int getVersion(){
      // the digits of "HTTP/x.y" at the end of the request line
      byte major = input[headerLineLength - 3];
      // HTTP/1.1 gives 11 and HTTP/1.0 gives 10; a non-digit in either place, as for an HTTP/0.9
      // request, gives 10.
      if(major >= '0' && major <= '9'){
        byte minor = input[headerLineLength - 1];
        if(minor >= '0' && minor <= '9'){
          return (major - '0') * 10 + (minor - '0');
        }
        return 10;
      }
      return 10;
    }

    /**
     * Before HTTP/1.1 the connection is kept only with an explicit keep-alive header line; from
     * 1.1 on it is kept unless the exact line "connection: close", ignoring case, was sent.
     */
    protected boolean containsKeepAlive(){
        int version = getVersion();
        return (version < 11 && containsHeader(DorbevelHttpServletResponse.CONNECTION_KEEP_ALIVE_CLIENT_HEADER))
            || (version >= 11 && (!containsHeader("connection: close".getBytes())));
  }


    /**
     * Asked by init before it writes the 100 Continue response; true here.
     */
    protected boolean sendPostContinue() {
      return true;
    }

    /**
     * ISO-8859-1 is the fallback when neither the request nor the application names an encoding.
     */
    String getInternalCharacterEncoding() {
      String enc = getCharacterEncoding();
      if(enc==null) {
        return "ISO-8859-1";
      }
      return enc;
    }

    /**
     * An absolute request URI is returned as sent; otherwise scheme, server name and, when not the
     * scheme's default, the port are put in front, a negative port counting as 80.
     */
    public StringBuffer getRequestURL() {
      StringBuffer requestURL = new StringBuffer();
      String reqURI = getRequestURI();
      if(!reqURI.startsWith("http://") && !reqURI.startsWith("https://")) {
        String scheme = getScheme();
        requestURL.append(scheme);
        requestURL.append("://");
        int port = getServerPort();
        port = (port < 0) ? 80 : port;
        requestURL.append(getServerName());
        if((scheme.equals(HTTP_SCHEME) && (port != 80)) || (scheme.equals("https") && (port != 443))) {
          requestURL.append(':');
          requestURL.append(port);
        }
      }
      requestURL.append(reqURI);

      return requestURL;
    }

    /**
     * Builds the filter chain from the application's mappings in order: a mapping matches when the
     * path has its prefix and suffix and the servlet name equals its own, each check skipped when
     * unset. The first match becomes the head filter, and later matches are linked behind it in
     * nodes taken from filterChainCache when it has any. Returns null when nothing matches.
     */
    public FilterChain getFilter(ByteString path, ByteString servletName) throws ServletException {
      RuntimeFilterMapping[] mappings = application.filterMappings;
      if(mappings != null) {
        Filter mainFilter = null;
        DorbevelFilterChain mainChainCurrent = null, mainChain = null;
        for(int i = 0; i < mappings.length; i++) {
          try {
          RuntimeFilterMapping mapping = mappings[i];
          if(
              (mapping.start == null || path.startsWith(mapping.start))
              && (mapping.end == null || path.endsWith(mapping.end))
              && (mapping.servletName == null || (servletName != null && servletName.equals(mapping.servletName)))
              ){
                if(mainFilter == null) {
                  mainFilter = mapping.instance;
                  // Filter instances are created on first use through the application's filter
                  // configuration; in development mode an out-of-date configuration resets the
                  // application and loads the filter again.
                  if(mainFilter == null) {
                    mapping.config = application.getFilterConfig(mapping.filter);
                    mapping.instance = mapping.config.instance;
                    mainFilter = mapping.instance;
                  }
                  if(application.development) {
                    if(!mapping.config.isUpToDate()) {
                        application.reset();
                        mapping.config = application.getFilterConfig(mapping.filter);
                        mapping.instance = mapping.config.instance;
                        mainFilter = mapping.instance;
                    }
                  }
                }
                else if(mainChain == null) {
                  if(filterChainCacheCount == 0) {
                    mainChain = mainChainCurrent = new DorbevelFilterChain();
                  }
                  else {
                      mainChain = mainChainCurrent = filterChainCache[--filterChainCacheCount];
                  }
                  if(mapping.instance == null){
                    mapping.config = application.getFilterConfig(mapping.filter);
                    mapping.instance = mapping.config.instance;
                  }
                  if(application.development){
                    if (!mapping.config.isUpToDate()){
                        application.reset();
                        mapping.config = application.getFilterConfig(mapping.filter);
                        mapping.instance = mapping.config.instance;
                    }
                  }

                  mainChain.filter = mapping.instance;
                }
                else {
                    if(filterChainCacheCount == 0) {
                      mainChainCurrent = mainChainCurrent.next = new DorbevelFilterChain();
                    }
                    else {
                      mainChainCurrent = mainChainCurrent.next = filterChainCache[--filterChainCacheCount];
                    }
                    if(mapping.instance == null) {
                      mapping.config = application.getFilterConfig(mapping.filter);
                      mapping.instance = mapping.config.instance;
                    }
                    if(application.development) {
                      if (!mapping.config.isUpToDate()) {
                          application.reset();
                          mapping.config = application.getFilterConfig(mapping.filter);
                          mapping.instance = mapping.config.instance;
                      }
                    }

                    mainChainCurrent.filter = mapping.instance;
                }
          }
          }
          catch(InstantiationException ie) {
            throw new ServletException(ie.getMessage());
          }
        }
        // The chain nodes from mainChain to mainChainCurrent are pushed onto filterChainCache,
        // which starts with two slots and doubles when full, so later calls on this object take
        // them again; a new head node is then made for the first filter.
        if(mainFilter != null) {
          while(true){
            // put the chain elements back into the cache for reuse
            if(filterChainCacheCount == 0) {
              if(filterChainCache == null){
                filterChainCache = new DorbevelFilterChain[2];
              }
              filterChainCache[0] = mainChain;
              filterChainCacheCount = 1;
            }
            else {
              if (filterChainCacheCount >= filterChainCache.length) {
                DorbevelFilterChain[] newCache = new DorbevelFilterChain[filterChainCache.length * 2];
                System.arraycopy(filterChainCache, 0, newCache, 0, filterChainCache.length);
                filterChainCache = newCache;
              }
              filterChainCache[filterChainCacheCount++] = mainChain;
            }
            if (mainChain == mainChainCurrent) break;
            mainChain = mainChain.next;
          }
          DorbevelFilterChain chain = new DorbevelFilterChain();
          chain.filter = mainFilter;
          chain.next = mainChain;
          return chain;
        }
      }
      return null;
    }

    /**
     * Angle brackets in the URI are replaced with entities before the text goes through
     * escapeHTML.
     */
    public static String getResourceNotFoundMessage(HttpServletRequest request) {
        String uri = request.getRequestURI();
        if (uri.indexOf('<') >= 0)
                uri = StringUtils.replace(uri,'<',"&lt;");
        if (uri.indexOf('>') >= 0)
                uri = StringUtils.replace(uri, '>', "&gt;");
        return "Resource "+ DorbevelHttpServletResponse.escapeHTML(uri)  +" not found on this server";
    }

    /**
     * Parses only the query string by switching off posted-data reading for one parseParameters
     * call and restoring the flag; when parameters already exist nothing is parsed. The result is
     * read-only and empty rather than null.
     */
    protected Map getParameterMapWithoutPostedData(HttpServletRequest request) throws IOException {
        boolean oldValue = readPostedData;
        readPostedData = false; // parseParameters doesnt parse postBody if this boolean is false
        if (parameters == null) {
          parseParameters();
        }
        readPostedData = oldValue;
        if (parameters != null) {
          return Collections.unmodifiableMap(parameters);
        }
        return ObjectUtils.getEmptyMap();
    }

    /**
     * Same query-only parse without building a map for the caller.
     */
    protected void parseParametersWithoutPostedData() throws IOException {
        boolean oldValue = readPostedData;
        readPostedData = false; // parseParameters doesnt parse postBody if this boolean is false
        if (parameters == null) {
          parseParameters();
        }
        readPostedData = oldValue;
    }

    /**
     * The three date layouts used in HTTP headers, with US English day and month names, tried in
     * this order.
     */
    protected void initHttpDateFormats() {
        formats = new SimpleDateFormat[3];
        formats[0] = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        formats[1] = new SimpleDateFormat("EEEEEE, dd-MMM-yy HH:mm:ss zzz", Locale.US);
        formats[2] = new SimpleDateFormat("EEE MMMM d HH:mm:ss yyyy", Locale.US);
    }

    protected boolean isIncluded() {
        return isIncluded;
    }

    protected boolean isForwarded() {
        return isForwarded;
    }

    /**
     * Grows the buffer to at least size, keeping its contents, and returns the current buffer.
     */
    byte[] getInput(int size) {
        if(size > input.length) {
            byte newBytes [] = new byte[size];
            System.arraycopy(input, 0, newBytes, 0, input.length);
            input = newBytes;
        }
        return input;
    }

    byte[] getInput() {
        return input;
    }

    /**
     * Created on first use by getCertificate and shared by all instances.
     */
    private static CertificateFactory certificateFactory;

    /**
     * States of the absolute-URI scan in init: reading the scheme, reading host and port, and done
     * at the path's first '/'.
     */
    private static final int STATE_PROTOCOL = 0;
    private static final int STATE_HOST = 1;
    private static final int STATE_DONE = 2;

    private static final Integer INTEGER_200 = new Integer(200);
    /**
     * Interim response written by init before the body of a POST from an HTTP/1.1 or later client.
     */
    public static final byte[] POST_RESPONSE = "HTTP/1.1 100 Continue\r\n".getBytes();
    /**
     * The Server header line is built once from the http.server.header property, with a fixed text
     * when it is unset, and sent with the 100 Continue response.
     */
    public static final byte[] HEADER_SERVER = new StringBuffer().append("Server: ").append(
    System.getProperty("http.server.header") == null ? "Oracle Application Server Containers for J2EE 10g (10.1.2.0.2)" : System.getProperty("http.server.header")).append("\r\n").toString().getBytes();
    /**
     * Header names as init stores them, lowercase with the colon, so they can be passed straight
     * to the byte lookups.
     */
    static final byte[] ETAG_HEADER = "etag:".getBytes(),
                        IF_MODIFIED_SINCE_HEADER = "if-modified-since:".getBytes(),
                        IF_MATCH_HEADER = "if-match:".getBytes(),
                        IF_NONE_MATCH_HEADER = "if-none-match:".getBytes(),
                        IF_UNMODIFIED_SINCE_HEADER = "if-unmodified-since:".getBytes(),
                        IF_RANGE_HEADER = "if-range:".getBytes(),
                        CONTENT_TYPE_HEADER = "content-type:".getBytes(),
                        CONTENT_LENGTH_HEADER = "content-length:".getBytes(),
                        COOKIE_HEADER = "cookie:".getBytes(),
                        HOST_HEADER = "host:".getBytes(),
                        AUTHORIZATION_HEADER = "authorization:".getBytes(),
                        CONTENT_ENCODING_HEADER = "content-encoding:".getBytes(),
                        ACCEPT_CHARSET_HEADER = "accept-charset:".getBytes(),
                        ACCEPT_LANGUAGE_HEADER = "accept-language:".getBytes(),
                        CONTENT_RANGE_HEADER = "content-range:".getBytes(),
                        RANGE_HEADER = "range:".getBytes(),
                        REFERER_HEADER = "referer:".getBytes(),
                        ACCEPT_ENCODING_HEADER = "accept-encoding:".getBytes(),
                        TRANSFER_ENCODING_HEADER = "transfer-encoding:".getBytes(),
                        CONNECTION_HEADER = "connection:".getBytes();

    /**
     * Parts of the request target tracked while init scans it.
     */
    private static final int READING_URI = 0;
    private static final int READING_QUERY = 1;
    private static final int READING_SESSION = 2;
    public static final boolean ENFORCE_MINIMUM_ID_LENGTH = true;
    /**
     * Created on first use by createServletInputStream.
     */
    private static ByteString CHUNKED;
    /**
     * Values of inputFetchStatus; 0 means neither the stream nor the reader has been handed out.
     */
    public static final byte INPUT_INPUTSTREAM = 1;
    public static final byte INPUT_READER = 2;
    private static final byte[] SESSION_ID = "jsessionid".getBytes();
    /**
     * Only this uppercase spelling is searched for in the Cookie header by
     * getRequestedSessionIdBytes.
     */
    private static final byte[] SESSION_ID_UPPERCASE = "JSESSIONID".getBytes();
    public static final String AUTH_SESSION_ID = "ORA_OC4J_AuthSessionID";
    public static final boolean DEBUG_EJB_SSO = SystemUtils.getSystemBoolean("oracle.application.sso.debug", false);
    private static final boolean CHECK_BACKSLASH = SystemUtils.getSystemBoolean("oc4j.uri.check.backslash", true);
    public static final boolean ALLOW_TRACE_METHOD = SystemUtils.getSystemBoolean("http.method.trace.allow", false);
    public static final boolean USE_SESSION_ID_FROM_COOKIE = SystemUtils.getSystemBoolean("oracle.useSessionIDFromCookie",
        false);

    /**
     * Chosen at the end of init from the sites passed in; it decides the scheme, the port fallback
     * and whether SSL session ids are used.
     */
    HttpSite site;
    HttpApplication application;
    Socket socket;

    InputStream in;

    DorbevelServletInputStream servletIn;
    BufferedReader servletInReader;

    /**
     * Holds the raw request, rewritten in place by init; it starts at 8192 bytes and is replaced
     * by larger copies when the header does not fit.
     */
    private byte input[] = new byte[8192];
    /**
     * Offset of the request line's CR, which is the first two-byte length slot of the header
     * table.
     */
    int headerLineLength;
    /**
     * Like headerLineLength, but computed from the end of the compacted target.
     */
    int headerLineRealLength;
    /**
     * Start of the request line after any skipped blank lines.
     */
    int headerStartPos;

    int contentLength;
    String contentType;
    ByteString hostHeader, hostHeaderPort;

    /**
     * Header overrides by uppercase name; a "<reset-header>" value hides a sent header.
     */
    HashMap dynamicHeaders;

    /**
     * Which of getInputStream or getReader was used: 0, INPUT_INPUTSTREAM or INPUT_READER.
     */
    byte inputFetchStatus;

    /**
     * Set while an include is in progress; the include attributes depend on it.
     */
    ByteString includeRequestURI;
    HttpApplication originalApplication;
    ByteString includeQueryString;
    ByteString includeServletPath;
    ByteString includeServletName;

    private Cookie[] cookies;

    String method;
    /**
     * A view into input filled by init; defaultRequestURI keeps that object so reset can undo a
     * replacement made by localize.
     */
    ByteString requestURI = new ByteString();
    ByteString defaultRequestURI = requestURI;
    /**
     * Set when the context root has been cut from requestURI; getRequestURI then writes it back.
     */
    boolean isContextRootRemovedInURI = false;
    ByteString queryString, firstQueryString;
    ByteString servletPath, pathInfo, includePathInfo;
    String servletName;
    ByteString authType = null;
    ByteString jvmRoute = null;

    HashMap attributes;
    /**
     * parameters holds the query values, postedParameters the form body, cachedParameters the
     * merge (empty when there are none), immutableParameters the read-only view and
     * includeParameters values added by an include.
     */
    Map parameters, immutableParameters, postedParameters, cachedParameters, includeParameters;
    User remoteUser;
    public boolean requestedSessionFromCookie;
    boolean requestedSessionFromURL;
    DorbevelHttpSession session;
    HttpSession externalSession;

    public Servlet currentPostFilterServlet;
    public FileRequestDispatcher currentPostFilterFile;
    public boolean currentFilePostFilterInclude;

    /**
     * Pool of chain nodes reused by getFilter; filterChainCacheCount is the number of pooled nodes
     * at the start of the array.
     */
    public int filterChainCacheCount;
    public DorbevelFilterChain[] filterChainCache;

    DorbevelHttpServletResponse response;

    /**
     * Body bytes already in input after the header, from inputStartPos up to inputEndPos.
     */
    int inputStartPos, inputEndPos;
    /**
     * Range in input of the path's session part after ';'; a sessionIDStart of 0 means none was
     * found.
     */
    int sessionIDStart, sessionIDEnd;

    protected Locale locale;

    protected String characterEncoding;

    boolean isIncluded = false, isForwarded = false;

    /**
     * Cleared for the length of one parse by the methods that parse only the query string.
     */
    protected boolean readPostedData = true;
    /**
     * Set once the form body has been read, so parseParameters does not read it again.
     */
    private boolean isPostedDataProcessed = false;

    /**
     * When false, getRequestURI leaves the context root out.
     */
    boolean inApplicationContext = true;

    protected long startParseToken, stopParseToken;
    protected boolean AJPRequest;
    private static final String HTTP_SECURE_SCHEME_KEY = "oc4j.secure.scheme";
    private static final String HTTP_SCHEME = "http";
    /**
     * The secure scheme name can be changed through a system property and defaults to "https".
     */
    private static final String HTTP_SECURE_SCHEME = System.getProperty(HTTP_SECURE_SCHEME_KEY, "https");

    /**
     * Created per instance by initHttpDateFormats on the first date lookup.
     */
    protected SimpleDateFormat formats[];
    public static final boolean DEBUG_HTTP_REQUEST = SystemUtils.getSystemBoolean("http.request.debug",
        false);

    /**
     * Buffer positions of path bytes decoded from percent escapes, in recording order.
     */
    Vector escapedOctetLocation;
    boolean isAuthenticated = false;

    /**
     * Handler serving this request; it receives the waiting-for-IO flag, and init checks it
     * against AJPRequestHandler when decoding the path.
     */
    HttpRequestHandler handler = null;

  /**
   * When true, reads mark the handler as waiting while no input is available.
   */
  boolean trackIO = false;
}
