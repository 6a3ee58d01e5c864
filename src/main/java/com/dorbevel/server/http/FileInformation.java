package com.dorbevel.server.http;

import java.io.File;

/** A file the server serves, with its localized versions ("page_de.html" beside "page.html"). */
public class FileInformation {

  private final File file;

  public FileInformation(File file) {
    this.file = file;
  }

  /**
   * The version of the file for the locale id (language letters in bits 8-15 and 0-7), or null
   * when there is none.
   */
  public File getLocalizedVersion(int localeID) {
    String path = file.getPath();
    // Locale id 0x6465 gives the suffix "_de".
    String suffix = "_" + (char) ((localeID >> 8) & 0xff) + (char) (localeID & 0xff);
    int dot = path.lastIndexOf('.');
    // A dot counts only after the last separator, so "dir.v/page" becomes "dir.v/page_de".
    File localized = new File(dot > path.lastIndexOf(File.separatorChar)
                              ? path.substring(0, dot) + suffix + path.substring(dot) : path + suffix);
    return localized.isFile() ? localized : null;
  }
}
