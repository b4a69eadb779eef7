/*
 * Runs a call file against one launched MainActivity, in file order. Each line is resolved to a
 * public method by its simple class name under one of two packages. Its parameters are filled from
 * the activity and the line's words. It is invoked statically or on the AdBridge singleton, and
 * the line and any non-void result are printed. All calls share that activity and bridge, so state
 * one call changes carries into the next.
 */
import android.app.Activity;

import com.game.ads.unity.bridge.AdBridge;
import com.pribenia.IdleJuiceFactory.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the Unity game's scripts: launches the app, then makes one call a line of the file named
 * by -Dcalls ("Class.method args", '#' lines skipped), by name, as Unity's AndroidJavaObject
 * does. A Context or Activity parameter gets the activity; the rest of the line is split into the
 * other parameters, the last one taking what is left, so a JSON argument stays whole.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGame {
    /**
     * Packages are tried in this order, so a class name found in both resolves to the bridge
     * package's class.
     */
    static final String[] PACKAGES = {"com.game.ads.unity.bridge.", "com.pribenia.IdleJuiceFactory."};

    @Test
    public void play() throws Exception {
        // setup() drives the activity through create, start and resume, so the application and
        // bridge exist before the first call.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] call = line.split("\\s+", 2);
            // Splits at the last dot, so "AdBridge.showAd" gives class AdBridge and method showAd;
            // a name with no dot gives -1 and substring(0, -1) throws.
            int dot = call[0].lastIndexOf('.');
            Method method = find(call[0].substring(0, dot), call[0].substring(dot + 1));
            Class<?>[] types = method.getParameterTypes();
            // Counts the parameters the line must supply, those the activity can't fill:
            // showAd(String) needs 1, a (Context, String, int) method needs 2.
            int given = 0;
            for (Class<?> type : types) {
                given += type.isInstance(activity) ? 0 : 1;
            }
            // Splitting into at most given pieces keeps any spaces inside the last piece. A line
            // with too few words fails later on words[w++], and a method that needs words from a
            // line with none fails on call[1].
            String[] words = given == 0 ? new String[0] : call[1].split("\\s+", given);
            Object[] args = new Object[types.length];
            // w moves only for parameters taken from words, so words line up with the non-activity
            // parameters in order.
            for (int i = 0, w = 0; i < types.length; i++) {
                args[i] = types[i].isInstance(activity) ? activity : convert(types[i], words[w++]);
            }
            // Instance methods always run on the AdBridge singleton, whichever class find
            // returned.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : AdBridge.getInstance(activity);
            System.out.println("> " + line);
            // An exception from the called method arrives wrapped in InvocationTargetException and
            // ends the run at that line.
            Object result = method.invoke(target, args);
            if (method.getReturnType() != void.class) {
                System.out.println("  returned " + result);
            }
        }
    }

    /**
     * Returns the first public method, inherited ones included, with that name. getMethods lists
     * overloads in no fixed order, so a line can't choose among them.
     */
    static Method find(String className, String methodName) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                for (Method method : Class.forName(pkg + className).getMethods()) {
                    if (method.getName().equals(methodName)) {
                        return method;
                    }
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        // Reached when no package has the class, or when no class found has a method by that name.
        throw new ClassNotFoundException(className + "." + methodName);
    }

    /**
     * Any other type gets the raw string, so invoke fails for a parameter that is neither String
     * nor one of these. Boolean.parseBoolean treats anything but "true" in any case as false.
     */
    static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return word;
    }
}
