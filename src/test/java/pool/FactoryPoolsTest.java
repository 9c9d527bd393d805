/*
 * Checks FactoryPools' two kinds of pool: a list pool that creates a list when it is empty and
 * empties a list when it comes back, and a synchronized pool of Poolable items whose ReleaseGuard
 * is set on release and cleared on acquire.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        final ReleaseGuard guard = ReleaseGuard.create();

        @NonNull
        @Override
        public ReleaseGuard getReleaseGuard() {
            return guard;
        }
    }

    @Test
    public void listPoolHandsBackClearedListsAndCreatesWhenEmpty() {
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(1);
        List<String> list = pool.acquire();
        list.add("a");
        assertTrue(pool.release(list));
        // Capacity 1: the released list comes back emptied, and with the pool empty again the next
        // acquire creates a new list.
        assertSame(list, pool.acquire());
        assertTrue(list.isEmpty());
        assertNotSame(list, pool.acquire());
    }

    @Test
    public void poolableIsMarkedReleasedUntilAcquiredAgain() {
        Pools.Pool<Item> pool = FactoryPools.createSynchronizedPool(1, Item::new);
        Item item = pool.acquire();
        pool.release(item);
        try {
            // throwIfReleased reports a released item by an IllegalStateException; the catch
            // checks its message.
            item.guard.throwIfReleased();
            throw new AssertionError("a released item passed its guard");
        } catch (IllegalStateException expected) {
            assertEquals("Already released", expected.getMessage());
        }
        assertSame(item, pool.acquire());
        // Acquiring the same item again clears its guard, so this call returns normally.
        item.guard.throwIfReleased();
    }
}
