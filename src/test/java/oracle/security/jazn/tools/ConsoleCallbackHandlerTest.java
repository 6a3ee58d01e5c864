/*
 * Runs the console callback handler with System.in and System.out swapped per test, restoring both
 * after each test. The first test types the name and password through one stream and checks the
 * printed warning and prompt. The second gives a config, name and password up front and checks
 * they are handed back without reading input. The third checks that an unsupported callback is
 * refused, with the exception naming it.
 */
package oracle.security.jazn.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.LanguageCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNConfigCallback;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConsoleCallbackHandlerTest {

  /**
   * Captured when the test instance is created, so restore puts back the streams that were in
   * place before the test.
   */
  private final InputStream stdin = System.in;
  private final PrintStream stdout = System.out;

  @AfterEach
  void restore() {
    System.setIn(stdin);
    System.setOut(stdout);
  }

  private static void type(String input) {
    // Bytes use the platform default charset.
    System.setIn(new ByteArrayInputStream(input.getBytes()));
  }

  @Test
  void answersFromStandardInput() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    ConsoleCallbackHandler h = new ConsoleCallbackHandler();

    // name and password come through one pipe, as `printf 'alice\n…' | java …` gives them
    NameCallback name = new NameCallback("user: ");
    PasswordCallback password = new PasswordCallback("password: ", false);
    // "alice" ends at the first \r\n. The password keeps its lone \r and ends at the next \r\n,
    // giving "s3\rcret". "next" is left unread.
    type("alice\r\ns3\rcret\r\nnext");
    h.handle(new Callback[] { new TextOutputCallback(TextOutputCallback.WARNING, "expires soon"), name, password });
    assertEquals("alice", name.getName());
    assertArrayEquals("s3\rcret".toCharArray(), password.getPassword());

    String printed = out.toString();
    // The warning is printed as "WARNING: " plus its text and a line separator, followed by the
    // name prompt. Output after that is not checked.
    assertTrue(printed.startsWith("WARNING: expires soon" + System.lineSeparator() + "user: "), printed);
  }

  @Test
  void presetAnswersAndConfig() throws Exception {
    JAZNConfig config = new JAZNConfig(new Properties());
    ConsoleCallbackHandler h = new ConsoleCallbackHandler(config, "bob", "pw".toCharArray());
    NameCallback name = new NameCallback("user: ");
    PasswordCallback password = new PasswordCallback("password: ", false);
    JAZNConfigCallback jazn = new JAZNConfigCallback();
    h.handle(new Callback[] { name, password, jazn });
    assertEquals("bob", name.getName());
    assertArrayEquals("pw".toCharArray(), password.getPassword());
    // assertSame: the callback must receive the very config object given to the constructor.
    assertSame(config, jazn.getJAZNConfig());
  }

  @Test
  void unknownCallbackIsRefused() {
    LanguageCallback unknown = new LanguageCallback();
    // The name callback is filled from the preset "bob". The LanguageCallback after it is refused,
    // and the exception carries that same object.
    UnsupportedCallbackException e = assertThrows(UnsupportedCallbackException.class,
        () -> new ConsoleCallbackHandler(null, "bob", null).handle(new Callback[] { new NameCallback("u"), unknown }));
    assertSame(unknown, e.getCallback());
  }
}
