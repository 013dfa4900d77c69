import java.io.File;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Runs a test class inside MicroEmulator, as a phone runs the game: the emulator is started once
 * with no display, and the test and the classes it uses are loaded through its MIDlet class
 * loader, which reads resources from target/classes and target/test-classes.
 */
public class HostRunner extends BlockJUnit4ClassRunner
{
    private static MIDletClassLoader loader;

    public HostRunner(Class testClass) throws Exception
    {
        // JUnit gets the emulator's copy of the test class, so the test and the game use the
        // emulator's MIDP classes.
        super(hostClass(testClass));
    }

    /**
     * Synchronized so that concurrent runners start the emulator only once.
     */
    private static synchronized Class hostClass(Class testClass) throws Exception
    {
        if (loader == null)
        {
            Headless.main(new String[0]);
            MIDletClassLoaderConfig config = new MIDletClassLoaderConfig();
            config.setDelegationType("delegating");
            config.addAppClassPath(new File("target/classes").getAbsolutePath());
            config.addAppClassPath(new File("target/test-classes").getAbsolutePath());
            loader = new MIDletClassLoader(HostRunner.class.getClassLoader());
            loader.configure(config, true);
            // The runner finds tests by org.junit.Test, so that annotation is kept out of the
            // loader's preprocessing.
            loader.disableClassPreporcessing("org.junit.Test");
            loader.disableClassPreporcessing("org.microemu.Injected");
            MIDletResourceLoader.classLoader = loader;
        }
        return loader.loadClass(testClass.getName());
    }
}
