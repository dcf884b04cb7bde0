package host;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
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

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** Each test starts with no earlier test's last tap: the double-tap guard is static and each test's clock starts anew. */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            try {
                com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
