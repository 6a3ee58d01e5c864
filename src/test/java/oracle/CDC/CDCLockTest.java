/*
 * Checks that a CDCLock name held by one session refuses the same name from another thread's
 * session with SQL error 31442, and that unlocking lets the other session take it.
 */
package oracle.CDC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.jupiter.api.Test;

/** A named lock is held by one session until it unlocks (each thread here is its own session). */
class CDCLockTest {

    @Test
    void anotherSessionWaitsUntilUnlock() throws Exception {
        CDCLock mine = new CDCLock("cdc_test_lock");
        mine.lock(0, false);
        mine.lock(0, false); // held already: fine
        ExecutorService other = Executors.newSingleThreadExecutor();
        try {
            // The other thread asks for the name in upper case, so this refusal also shows that
            // lock names match regardless of case.
            ExecutionException busy = assertThrows(ExecutionException.class,
                () -> other.submit(() -> { new CDCLock("CDC_TEST_LOCK").lock(0, false); return null; }).get());
            assertEquals(31442, ((SQLException) busy.getCause()).getErrorCode());
            mine.unlock();
            // The other thread unlocks what it took, so the lock is not left held.
            other.submit(() -> { CDCLock theirs = new CDCLock("CDC_TEST_LOCK"); theirs.lock(0, false); theirs.unlock(); return null; }).get();
        } finally {
            other.shutdown();
        }
    }
}
