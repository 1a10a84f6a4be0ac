/*
 * Returns one-element iterators over freshly built service instances, turning any construction
 * failure into a ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import support.coroutines.android.MainDispatcherFactoryImpl;

// Supplies coroutine service implementations directly instead of through ServiceLoader lookup.
public final class CoroutineServiceLoaders {
    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            // Each call builds a new handler; the list is fixed-size, so the iterator's remove
            // throws UnsupportedOperationException.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            // ServiceLoader iteration also signals failures this way, so callers catch one error
            // type.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * A new factory instance is built on every call.
     */
    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new MainDispatcherFactoryImpl()})
                    .iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
