package app.net;

/**
 * Told on the main thread when the game socket starts, stops or fails to connect.
 */
public abstract interface ConnectionListener
{
  public abstract void onStart();
  
  public abstract void onStop();
  
  public abstract void onError();
}
