package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the class that loads the native licence stand-in kept out of the sandbox class
 * loaders (a native library loads into one class loader only, and every sandbox must share it), and the backend
 * stand-in too (one server a process, whichever sandbox starts it).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.rensabex.Checker")
                .doNotAcquirePackage("backend.")
                .build();
    }
}
