/*
 * Creates one filter from its class name through the current thread's context class loader,
 * initialises it with this object as its FilterConfig, and records the class file's modification
 * time so isUpToDate can tell a changed class. HttpApplication.getFilterConfig keeps one per class
 * name and reset destroys them.
 */
package com.dorbevel.server.http;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/** A filter of an application: its instance, created and initialised from the filter class. */
public class HttpFilterConfig implements FilterConfig {

  public final Filter instance;
  private final HttpApplication application;
  private final String filterClass;
  private final long loadedModified;

  HttpFilterConfig(HttpApplication application, String filterClass) throws InstantiationException {
    this.application = application;
    this.filterClass = filterClass;
    this.loadedModified = classFileModified();
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      instance = (Filter) Class.forName(filterClass, true, loader).getDeclaredConstructor().newInstance();
      instance.init(this);
    }
    catch(ServletException | ReflectiveOperationException | ClassCastException e) {
      InstantiationException ie = new InstantiationException("Filter " + filterClass + ": " + e);
      ie.initCause(e);
      throw ie;
    }
  }

  /** False when the filter's class file changed since the filter was created. */
  public boolean isUpToDate() {
    return classFileModified() == loadedModified;
  }

  private long classFileModified() {
    URL u = Thread.currentThread().getContextClassLoader().getResource(filterClass.replace('.', '/') + ".class");
    // For a.b.MyFilter the resource is a/b/MyFilter.class; a class in a jar or not found gives 0,
    // so it stays up to date while it is not a plain file.
    return u != null && u.getProtocol().equals("file") ? new File(u.getPath()).lastModified() : 0;
  }

  public String getFilterName() {
    return filterClass;
  }

  public ServletContext getServletContext() {
    return application;
  }

  public String getInitParameter(String name) {
    return null;
  }

  public Enumeration getInitParameterNames() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }
}
