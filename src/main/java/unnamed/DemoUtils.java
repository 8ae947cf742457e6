/*
 * Holds another set of independent demonstration methods with no fields and no calls between them:
 * greeting printers, always-throwing wrappers, three-way clock checks, Date factories and empty
 * ten-step loops. Methods with the same name in DemoHelpers have identical bodies, but the two
 * classes share nothing, so edits must be made in each copy separately.
 */
package unnamed;

import java.util.Date;

public class DemoUtils {

  /**
   * The args array is never read, so null is accepted; each printHello method here prints the same
   * fixed line.
   */
  public static void printHello2(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello4(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello3(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello5(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello6(String[] args) {
    System.out.println("Hello");
  }

  public static void printHello1(String[] args) {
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
   * Tenth printer, with output identical to the other nine.
   */
  public static void printHello10(String[] args) {
    System.out.println("Hello");
  }

  /**
   * Takes the baseline reading once, but each if condition reads the clock again.
   */
  public void checkClock1() {
    long currentUnixTime = System.currentTimeMillis();
    // True only if the wall clock stepped back between the two readings, for example after a
    // system time adjustment.
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  /**
   * Identical to checkClock1, as are checkClock3 through checkClock10.
   */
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

  /**
   * The inner Exception is thrown and caught in the same block, so every call ends with a
   * RuntimeException whose cause carries the message Failed.
   */
  public void throwWrapped1() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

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

  /**
   * Each call allocates a fresh Date for the current instant; callers may mutate it without
   * affecting other results.
   */
  public Date currentDate1() {
    return new Date();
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

  public Date currentDate4() {
    return new Date();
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

  public void throwWrapped2() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Date currentDate3() {
    return new Date();
  }

  public void checkClock6() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void checkClock7() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public void checkClock8() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  public Date currentDate6() {
    return new Date();
  }

  public Date currentDate5() {
    return new Date();
  }

  public void checkClock9() {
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

  public Date currentDate7() {
    return new Date();
  }

  public Date currentDate8() {
    return new Date();
  }

  /**
   * Prints exactly one of the three messages per call, chosen by readings that may differ from one
   * another.
   */
  public void checkClock10() {
    long currentUnixTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < currentUnixTime) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == currentUnixTime) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  /**
   * Like the other throwWrapped methods, it has no normal return path.
   */
  public void throwWrapped3() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the current time as a new Date, like currentDate1 through currentDate10.
   */
  public Date currentDate9() {
    return new Date();
  }

  /**
   * Tenth Date factory, with the same behavior as the rest.
   */
  public Date currentDate10() {
    return new Date();
  }

  public void throwWrapped4() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The counter i is local and the body empty, so the ten iterations leave no observable effect;
   * spinLoop2 to spinLoop6 match it.
   */
  public void spinLoop1() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop2() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop3() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop4() {
    for (int i = 0; i < 10; i++) {}
  }

  public void spinLoop5() {
    for (int i = 0; i < 10; i++) {}
  }

  /**
   * Last of the loops, identical to spinLoop1.
   */
  public void spinLoop6() {
    for (int i = 0; i < 10; i++) {}
  }
}
