/*
 * Runs tasks on a fixed set of threadCount threads with an unbounded queue, so extra tasks wait in
 * line rather than being rejected or adding threads.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorPool extends ThreadPoolExecutor {
  public ExecutorPool(int threadCount) {
    super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
  }
}
