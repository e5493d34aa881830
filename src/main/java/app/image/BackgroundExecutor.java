/*
 * Lazily creates one shared pool of three scheduled threads; execute schedules each task with zero
 * delay, so at most three tasks run at once and later ones wait in the queue.
 */
package app.image;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor
{
  public ScheduledExecutorService executor;
  public static BackgroundExecutor instance;
  
  public BackgroundExecutor()
  {
    this.executor = Executors.newScheduledThreadPool(3);
  }
  
  public static BackgroundExecutor getInstance()
  {
    if (instance == null) {
      instance = new BackgroundExecutor();
    }
    return instance;
  }
  
  public void execute(Runnable task)
  {
    this.executor.schedule(task, 0L, TimeUnit.SECONDS);
  }
}
