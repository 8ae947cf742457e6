/*
 * Calls, through reflection, every method of DemoUtils and DemoHelpers whose name starts with a
 * given prefix, and checks the printed output, the thrown exceptions or the returned dates. The
 * instance initializer swaps System.out for an in-memory stream before each test, and restoreOut
 * puts it back afterwards, so out holds only that test's output.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.*;
import java.util.Date;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Test;

public class DemoTest {
  private final PrintStream stdout = System.out;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  {
    // autoflush true makes each println reach out at once.
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void restoreOut() {
    System.setOut(stdout);
  }

  private static Method[] methods(String prefix) {
    return Stream.of(DemoUtils.class, DemoHelpers.class).flatMap(c -> Stream.of(c.getDeclaredMethods()))
        .filter(m -> m.getName().startsWith(prefix)).toArray(Method[]::new);
  }

  private static Object call(Method m) throws Exception {
    // Static methods are called main-style with an empty String array; instance methods run on a
    // fresh object from the no-argument constructor and take no arguments.
    return Modifier.isStatic(m.getModifiers()) ? m.invoke(null, (Object) new String[0])
        : m.invoke(m.getDeclaringClass().getDeclaredConstructor().newInstance());
  }

  private static String lines(int count, String line) {
    // Builds the expected output: lines(2, "Hello") is Hello and a line separator, twice.
    return (line + System.lineSeparator()).repeat(count);
  }

  @Test
  public void printHelloPrintsHello() throws Exception {
    for (Method m : methods("printHello")) {
      call(m);
    }
    // All matched methods together print 19 Hello lines and nothing else.
    assertEquals(lines(19, "Hello"), out.toString());
  }

  @Test
  public void throwWrappedThrowsRuntimeExceptionCausedByCheckedOne() throws Exception {
    for (Method m : methods("throwWrapped")) {
      try {
        call(m);
        // Reaching fail means the method returned instead of throwing.
        fail(m.getName());
      } catch (InvocationTargetException e) {
        // Reflection wraps what the method threw, so getCause is the RuntimeException and its own
        // cause is the checked Exception with message Failed.
        assertEquals("java.lang.RuntimeException: java.lang.Exception: Failed", e.getCause().toString());
        assertEquals("Failed", e.getCause().getCause().getMessage());
      }
    }
  }

  @Test
  public void currentDateGivesNewDateOfNowEachCall() throws Exception {
    for (Method m : methods("currentDate")) {
      long before = System.currentTimeMillis();
      Date first = (Date) call(m);
      // Two calls give two distinct Date objects.
      assertNotSame(first, call(m));
      // The first date lies between the time read before the call and the time after it.
      assertTrue(first.getTime() >= before && first.getTime() <= System.currentTimeMillis());
    }
  }

  @Test
  public void checkClockPrintsForwardOrStillLine() throws Exception {
    for (Method m : methods("checkClock")) {
      call(m);
    }
    // The clock may tick between reads or not, but it never goes back.
    String printed = out.toString().replace("Time stood still!", "Ok, time still moving forward");
    // Once both messages are folded into one, exactly 15 lines are expected.
    assertEquals(lines(15, "Ok, time still moving forward"), printed);
  }
}
