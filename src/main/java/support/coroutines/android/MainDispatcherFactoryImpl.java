/*
 * Registered as a MainDispatcherFactory. kotlinx.coroutines chooses among such factories by
 * getLoadPriority, and this one reports exactly the Android factory's priority.
 */
package support.coroutines.android;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Dispatchers.Main for Android's main looper: hands every call to kotlinx-coroutines-android's own
// factory.
public final class MainDispatcherFactoryImpl implements MainDispatcherFactory {
    /**
     * One delegate per factory instance. Every override below returns the delegate's answer
     * unchanged.
     */
    private final AndroidDispatcherFactory delegate = new AndroidDispatcherFactory();

    @Override
    public int getLoadPriority() {
        return delegate.getLoadPriority();
    }

    @Override
    public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
        return delegate.createDispatcher(allFactories);
    }

    @Override
    public String hintOnError() {
        return delegate.hintOnError();
    }
}
