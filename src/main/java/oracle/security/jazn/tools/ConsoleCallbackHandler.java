package oracle.security.jazn.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNConfigCallback;
import oracle.security.jazn.callback.JAZNContextCallback;

public class ConsoleCallbackHandler implements CallbackHandler {

  private String _name;
  private char[] _password;
  private JAZNConfig _jaznConfig;

  /**
   * All fields stay null, so handle prompts for both name and password and looks up the
   * configuration itself.
   */
  public ConsoleCallbackHandler() {
  }

  public ConsoleCallbackHandler(String name, char[] password) {
    this(JAZNConfig.getJAZNConfig(), name, password);
  }

  public ConsoleCallbackHandler(JAZNConfig jazn, String name, char[] password){
    // A null jazn is resolved in handle through JAZNConfig.getJAZNConfig for the config and
    // context callbacks.
    _jaznConfig = jazn;
    _name = name;
    _password = password;
  }

  public void handle(Callback[] callbacks)
    throws IOException, UnsupportedCallbackException {

    for (int i = 0; i < callbacks.length; i++) {
      if (callbacks[i] instanceof TextOutputCallback) {

        // display the message according to the specified type
        TextOutputCallback toc = (TextOutputCallback)callbacks[i];
        // An unknown message type throws IOException, so callbacks after it in the array are not
        // handled.
        switch (toc.getMessageType()) {
        case TextOutputCallback.INFORMATION:
          System.out.println(toc.getMessage());
          break;
        case TextOutputCallback.WARNING:
          System.out.println("WARNING: " + toc.getMessage());
          break;
        case TextOutputCallback.ERROR:
          System.out.println("ERROR: " + toc.getMessage());
          break;
        default:
          throw new IOException("Unsupported message type: " +
              toc.getMessageType());
        }
      } else if (callbacks[i] instanceof NameCallback) {

        // prompt the user for a username
        NameCallback nc = (NameCallback)callbacks[i];
        // A name given to the constructor wins and the prompt is never shown.
        if( _name == null ){
          System.out.print(nc.getPrompt());
          System.out.flush();
          nc.setName(readLine());
        }else{
          nc.setName( _name );
        }

      } else if (callbacks[i] instanceof PasswordCallback) {

        // prompt the user for sensitive information
        PasswordCallback pc = (PasswordCallback)callbacks[i];
        if( _password == null ){
          pc.setPassword(readPassword(pc.getPrompt()));
        }else{
          pc.setPassword(_password);
        }

      } else if (callbacks[i] instanceof JAZNConfigCallback) {
        ((JAZNConfigCallback)callbacks[i])
          .setJAZNConfig( _jaznConfig == null ? JAZNConfig.getJAZNConfig() :
                                                _jaznConfig );
      }else if (callbacks[i] instanceof JAZNContextCallback) {
        ((JAZNContextCallback)callbacks[i])
          .setJAZNConfig( _jaznConfig == null ? JAZNConfig.getJAZNConfig() :
                                                _jaznConfig );
      } else {
        // Any other callback type ends the loop with this exception, leaving later callbacks
        // unset.
        throw new UnsupportedCallbackException
          (callbacks[i], "Unrecognized Callback");
      }
    }
  }

  /**
   * Read a line from the console as the password is read, byte by byte from System.in, so that
   * what follows it (the password) stays there; null at end of input.
   */
  private static String readLine() throws IOException {
    java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
    int ch;
    while ((ch = System.in.read()) != -1 && ch != '\n') {
      // Carriage returns are dropped, so a line ending in CRLF gives the same text as one ending
      // in LF.
      if (ch != '\r') {
        line.write(ch);
      }
    }
    // An empty line gives an empty string; null comes only when input ends before any byte is
    // read.
    return (ch == -1 && line.size() == 0) ? null : line.toString();
  }

  /**
   * Read a password from console without displaying.
   */
  private char[] readPassword(String prompt) throws IOException {

    // create a password obfuscator.
    ConsoleObfuscator obfuscator = new ConsoleObfuscator(this, System.out, prompt);
    // The thread starts before the first read so the prompt is already being redrawn while the
    // user types.
    obfuscator.start();

    // read a password from console.
    InputStream is = System.in;
    char[] buf = new char[128];
    int bufLen = buf.length, count = 0, ch;
out:
    while (true) {
      switch (ch = is.read()) {
      case -1:
      case '\n':
        break out;
      // A carriage return not followed by a newline is stored as a password character, and the
      // byte after it is pushed back to be read next.
      case '\r':
        int next = is.read();
        if ((next == '\n') || (next == -1)) {
          break out;
        }
        if (!(is instanceof PushbackInputStream)) {
          is = new PushbackInputStream(is);
        }
        ((PushbackInputStream)is).unread(next);
        break;
      default:
        break;
      }
      // bufLen counts free slots. With 128 characters stored it drops to -1, so temp gets 256
      // slots and bufLen becomes 256 - 128 - 1 = 127, because one slot is filled just below.
      if (--bufLen < 0) {

        // allocate a new buffer.
        char[] temp = new char[ count+128 ];

        bufLen = temp.length - count - 1;
        System.arraycopy(buf, 0, temp, 0, count);
        // The old buffer is blanked so password characters do not stay in the array that is
        // dropped.
        Arrays.fill( buf, ' ' );
        buf = temp; 
      }
      buf[count++] = (char)ch;
    }

    // obfuscator should be terminated now.
    obfuscator.finishObfuscate();

    // Empty input, or end of input at once, gives null rather than a zero-length array.
    if (count == 0) {
      return null;
    }

    // return the specified password char-array.
    char[] password = new char[count];
    System.arraycopy(buf, 0, password, 0, count);
    Arrays.fill( buf, ' ' );
    return password;
  }

  /*
   * Inner class for Password Obfuscator.
   */
  private static class ConsoleObfuscator extends Thread {
    private PrintStream out;
    private String prompt;
    /**
     * finish is volatile because the reading thread sets it while this thread polls it.
     */
    private volatile boolean finish;
    private final ConsoleCallbackHandler handler;

    public ConsoleObfuscator(ConsoleCallbackHandler handler, PrintStream out, String prompt) {
      this.handler = handler;
      finish = false;
      this.out = out;
      this.prompt = prompt;
    }

    /**
     * About every millisecond at maximum priority, it moves to line start and writes the prompt, a
     * run of spaces and the prompt again, blanking what was typed. The old priority comes back in
     * the finally block.
     */
    public void run() {
      int priority = Thread.currentThread().getPriority();
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
      try {
        while (!finish) {
          try {
            sleep(1);
          } catch (InterruptedException e) {
            // The interrupt flag is restored before the loop stops, so callers can still see it.
            Thread.currentThread().interrupt();
            break;
          }
          // finish is checked again after the sleep so the prompt is not redrawn once reading has
          // ended.
          if (!finish) {
            out.print("\r" + prompt + "           \r" + prompt);
          }
          out.flush();
        }
      } finally {
        Thread.currentThread().setPriority(priority);
      }
    }

    public void finishObfuscate() {
      finish = true;
    }
  }
}
