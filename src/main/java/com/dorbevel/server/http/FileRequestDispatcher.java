/*
 * Serves one file of an application, made by HttpApplication.getRequestDispatcher only for a path
 * that is an existing file: forward sends the file as the whole response with its type and length,
 * and include appends its bytes to whatever the response already holds.
 */
package com.dorbevel.server.http;

import com.dorbevel.util.ByteString;

import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/** Dispatches to a static file of an application: the file's bytes are written to the response. */
public class FileRequestDispatcher implements RequestDispatcher {

  /** The file's path inside the application. */
  public final ByteString requestURI;
  private final java.io.File file;

  public FileRequestDispatcher(java.io.File file, ByteString requestURI) {
    this.file = file;
    this.requestURI = requestURI;
  }

  public void forward(ServletRequest request, ServletResponse response) throws ServletException, IOException {
    if(response.isCommitted()) {
      throw new IllegalStateException("Response already committed");
    }
    // Drops the headers and buffered output of earlier processing, so only the file's headers and
    // bytes are sent.
    response.reset();
    String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
    if(type != null) {
      response.setContentType(type);
    }
    response.setContentLength((int) file.length());
    include(request, response);
  }

  public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
    response.getOutputStream().write(Files.readAllBytes(file.toPath()));
  }
}
