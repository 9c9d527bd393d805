package pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that wrap androidx pools so acquire() falls back to a factory when the pool is empty,
 * and release() resets objects before pooling them.
 */
public final class FactoryPools {
  /**
   * Stateless and shared. noOpResetter() hands out this one instance for every type.
   */
  public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

  /**
   * A factory that can create instances of T.
   *
   * @param <T> The type of object created by the factory.
   */
  public interface Factory<T> {
    /** Returns a new instance of T. */
    T create();
  }

  /**
   * A resetter that resets T to prepare it to be pooled.
   *
   * @param <T> The type of object that can be reset.
   */
  public interface Resetter<T> {
    /** Resets the given element of T. */
    void reset(@NonNull T element);
  }

  /**
   * Objects whose released state is recorded by the pool on acquire and release.
   */
  public interface Poolable {
    /**
     * Returns the guard that records the object's released state.
     */
    @NonNull
    ReleaseGuard getReleaseGuard();
  }

  /**
   * Returns a synchronized {@link Pools.Pool} that creates missing elements with the given
   * {@link Factory}.
   *
   * @param poolSize The maximum number of elements to allow into the pool.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int poolSize,
                                                                          @NonNull final Factory<T> factory) {
    // Only the inner pool's acquire and release are synchronized. The factory and resetter run on
    // the caller's thread, outside that lock.
    return createPool(new Pools.SynchronizedPool<T>(poolSize), factory);
  }

  /**
   * Returns a synchronized {@link androidx.core.util.Pools.Pool} of lists; lists are cleared
   * when released.
   *
   * <p>The default size for the list pool is 20.</p>
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool() {
    // Holds at most 20 idle lists. Lists released beyond that are not kept.
    return createListPool(20);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int maxSize) {
    return createPool(new Pools.SynchronizedPool<List<T>>(maxSize),
        new FactoryPools.Factory<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<T>();
          }
        }, new FactoryPools.Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> object) {
            // Cleared on release, so the next acquirer always gets an empty list.
            object.clear();
          }
        });
  }

  /**
   * Wraps the given {@link androidx.core.util.Pools.Pool} so that missing elements are created
   * by the {@link Factory}.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool,
                                                              @NonNull Factory<T> factory) {
    // Without a resetter, released objects keep their contents. Only the release guard is updated.
    return createPool(pool, factory, FactoryPools.<T>noOpResetter());
  }

  /**
   * Wraps the given {@link androidx.core.util.Pools.Pool} so that missing elements are created
   * by the {@link Factory} and released elements are reset by the {@link Resetter}.
   */
  @NonNull
  public static <T> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool,
                                             @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    // T need not be Poolable here. The guard is touched only for instances that implement
    // Poolable.
    return new ResettingPool<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> Resetter<T> noOpResetter() {
    // Erasure means this cast never fails at runtime, and the shared resetter ignores its
    // argument.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  /**
   * Every object it hands out either came from the inner pool or is new from the factory.
   */
  public static final class ResettingPool<T> implements Pools.Pool<T> {
    public final Pools.Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public ResettingPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // A null result means the inner pool is empty, so a new instance is built.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Cleared for reused and newly created objects alike, so a freshly acquired object never
      // reports as released.
      if (result instanceof Poolable) {
        ((Poolable) result).getReleaseGuard().setReleased(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // Marked released before the inner pool decides. An instance the full pool rejects stays
      // marked and is still reset.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getReleaseGuard().setReleased(true);
      }
      resetter.reset(instance);
      // Returns false when the pool is full. The androidx simple pools throw IllegalStateException
      // if this instance is already pooled.
      return pool.release(instance);
    }
  }

  /**
   * Verbose creation logs appear only when this tag is loggable at VERBOSE.
   */
  private static final String TAG = "FactoryPools";
}
