/*
 * Groups standalone demonstration methods that share no state and never call one another. They are
 * greeting printers, methods that always throw, clock comparisons that print one of three
 * messages, Date factories and empty counting loops. Many methods are exact copies under numbered
 * names, so a change to one copy leaves the others unchanged.
 */
package unnamed;

import java.util.Date;

public class DemoHelpers {

  /**
   * Ignores args, which may be null or empty, and prints the same line every time; printHello2
   * through printHello9 do the same.
   */
  public static void printHello1(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello2(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello3(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello4(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello5(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello6(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello7(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello8(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello9(String[] args) {
    System.out.println("Hello");
  }

  /**
   * Never returns normally: the checked Exception with message Failed is caught at once and
   * rethrown wrapped in a RuntimeException, so callers need no throws clause and reach the
   * original through getCause().
   */
  public void throwWrapped1() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Records one clock reading, then compares it against fresh readings taken inside each
   * condition.
   */
  public void checkClock1() {
    long currentUnixTime = System.currentTimeMillis();
    // currentTimeMillis follows the wall clock, which can be set backward, so this branch is
    // reachable.
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void throwWrapped2() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrapped3() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns a new Date holding the current time on each call, so two results are separate objects
   * even within the same millisecond.
   */
  public Date currentDate1() {
    return new Date();
  }

  /**
   * Runs ten iterations of an empty body; nothing is returned or changed outside the loop.
   */
  public void spinLoop4() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop5() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrapped4() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void throwWrapped5() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void spinLoop6() {
    for (int i = 0; i < 10; i++) {}
  }

  /**
   * Same three-reading comparison as checkClock1, with the same chance of readings disagreeing
   * between branches.
   */
  public void checkClock3() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public Date currentDate5() {
    return new Date();
  }

  public void spinLoop8() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop9() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop10() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop11() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop7() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop12() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop1() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop3() {
    for (int i = 0; i < 10; i++) {}
  }

  /**
   * Behaves like the other spin loops despite the different name suffix.
   */
  public void spinLoop2Ignore() {
    for (int i = 0; i < 10; i++) {}
  }

  public void throwWrapped6() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void checkClock2() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void checkClock4() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void checkClock5() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public Date currentDate2() {
    return new Date();
  }

  public Date currentDate3() {
    return new Date();
  }

  public Date currentDate4() {
    return new Date();
  }

  public Date currentDate6() {
    return new Date();
  }

  public Date currentDate7() {
    return new Date();
  }

  public Date currentDate8() {
    return new Date();
  }
}
