package com.dorbevel.server.http;

import com.dorbevel.server.ApplicationServer;

import java.io.PrintStream;

/** The HTTP server of an application server; requestWriter, when set, logs every raw request. */
public class HttpServer {

  public PrintStream requestWriter;
  private final ApplicationServer applicationServer;

  public HttpServer(ApplicationServer applicationServer) {
    this.applicationServer = applicationServer;
  }

  public ApplicationServer getApplicationServer() {
    return applicationServer;
  }
}
