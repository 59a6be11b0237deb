package sk.calbelix.vitalionevolutionlite;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The runner of every test and of the start commands: libGDX (Box2D's native library may load only once)
 * and Apache HttpClient (android-all carries older org.apache.http classes) stay in the normal class loader.
 */
public class GameTestRunner extends RobolectricTestRunner {

    public GameTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.badlogic.gdx.")
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
