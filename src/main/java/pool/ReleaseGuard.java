package pool;

import androidx.annotation.NonNull;

/**
 * Records whether a pooled object is currently released back to its pool.
 */
public abstract class ReleaseGuard {
  /**
   * Creates an empty ReleaseGuard
   */
  public ReleaseGuard() {
  }

  /**
   * Records whether the pooled object is released.
   * @param released Indicating whether the pooled object is released.
   */
  public abstract void setReleased(boolean released);

  /**
   * Throws if the pooled object is currently released.
   *
   * @throws IllegalStateException Thrown when a pooled object is currently released.
   */
  public abstract void throwIfReleased();


  /**
   * Creates an instance of {@link ReleaseGuard}
   */
  @NonNull
  public static ReleaseGuard create() {
    // Each call returns a new, independent guard that starts not released.
    return new ReleaseGuardImpl();
  }

  public static class ReleaseGuardImpl extends ReleaseGuard {
    /**
     * Volatile, so a release on one thread is visible to throwIfReleased() on another.
     */
    public volatile boolean released;

    public ReleaseGuardImpl() {
    }

    @Override
    public void setReleased(boolean released) {
      this.released = released;
    }

    @Override
    public void throwIfReleased() {
      // Throws only while released. The pool clears the flag when it hands the object out again.
      if (this.released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
