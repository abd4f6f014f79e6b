package com.coolkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host example: does React Native's part for the app under Robolectric. It starts
 * MainApplication from the manifest, builds MainActivity, takes the modules and view managers from
 * MainApplication.getPackages() and runs each line of the file named by -Dcalls:
 * <pre>
 *   Module.method [json args]          call a @ReactMethod (Promise / Callbacks are added at the end)
 *   view Name {props}                  create a view through its manager and set its @ReactProps
 *   command Name commandName [args]    send a command to the last view of that manager
 *   wait ms                            run the main looper and let other threads work that long
 *   stand-in Class setting [argument]  start a stand-in server (Class.start(argument)) and point
 *                                      the app's meta-data setting at its url()
 *   set Class.field value              set a public static String field (a setting kept there)
 * </pre>
 * Run it as: mvn -q test -Dtest=ReactHostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {
    /** Everything the host printed, in order. */
    public final List<String> out = new ArrayList<>();
    public MainApplication app;
    public MainActivity activity;
    public ReactApplicationContext context;
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    public final Map<String, ViewManager> managers = new LinkedHashMap<>();
    public final Map<String, View> views = new LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        start();
        // The file is read whole before the first line runs. Blank lines and lines starting with #
        // are skipped, and every other line is echoed with "> " before it runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                print("> " + line);
                call(line);
            }
        }
    }

    /** Starts the app as Android and React Native would. */
    public ReactHostExample start() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions. Granting every one of them lets the modules'
        // permission checks pass. It is null when the manifest requests none.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // The phone's Wi-Fi is this machine's loopback, so LAN jobs (mDNS) stay on this machine.
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo())
                .setInetAddress(InetAddress.getByName("127.0.0.1"));
        System.setProperty("net.mdns.interface", "127.0.0.1");
        // setup() takes the activity through create, start and resume before the React context is
        // made.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        context = new ReactApplicationContext(app);
        // Resuming the context with MainActivity gives modules that need a current activity one to
        // use.
        context.onHostResume(activity);
        ReactContext.setJavaScriptListener((name, data) -> print("event " + name + " " + json(data)));
        for (ReactPackage reactPackage : app.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                // A later module with the same name replaces the earlier one in this map, but both
                // stay registered with the context.
                modules.put(module.getName(), module);
                context.registerNativeModule(module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                managers.put(manager.getName(), manager);
            }
        }
        return this;
    }

    /** Runs one line of a calls file. */
    public void call(String line) throws Exception {
        // Only the first word is split off, so JSON arguments may contain spaces.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "wait":
                    waitFor(Long.parseLong(rest.trim()));
                    break;
                case "view": {
                    String[] parts = rest.split("\\s+", 2);
                    createView(parts[0], parts.length > 1 ? new JSONObject(parts[1]) : new JSONObject());
                    break;
                }
                case "command": {
                    String[] parts = rest.split("\\s+", 3);
                    command(parts[0], parts[1], parts.length > 2 ? new JSONArray(parts[2]) : new JSONArray());
                    break;
                }
                case "set": {
                    String[] parts = rest.split("\\s+", 2);
                    int dot = parts[0].lastIndexOf('.');
                    // The last dot splits class from field, so package names with dots work. The
                    // field must be static, since it is set on null, and it gets the rest of the
                    // line, spaces included, as a String.
                    Class.forName(parts[0].substring(0, dot)).getField(parts[0].substring(dot + 1)).set(null, parts[1]);
                    break;
                }
                case "stand-in": {
                    String[] parts = rest.split("\\s+", 3);
                    // start gets null when the line has no argument. The returned object must have
                    // a public url().
                    Object server = Class.forName(parts[0]).getMethod("start", String.class)
                            .invoke(null, parts.length > 2 ? parts[2] : null);
                    String url = (String) server.getClass().getMethod("url").invoke(server);
                    pointSetting(parts[1], url);
                    print("started " + parts[0] + " at " + url);
                    break;
                }
                default: {
                    // The first dot ends the module name.
                    int dot = words[0].indexOf('.');
                    invoke(words[0].substring(0, dot), words[0].substring(dot + 1),
                            rest.isEmpty() ? new JSONArray() : new JSONArray(rest));
                }
            }
        } catch (InvocationTargetException e) {
            // Only exceptions thrown inside a reflectively called method arrive wrapped like this.
            // They are printed and the run goes on; any other exception ends the run.
            print("threw " + e.getCause());
        }
        // Main-thread work posted while the line ran is done before the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a @ReactMethod with the given JSON arguments; a Promise or Callbacks fill the parameters left. */
    public Object invoke(String moduleName, String methodName, JSONArray args) throws Exception {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no module " + moduleName);
        }
        // getMethods() has no fixed order, so when several overloads fit, which one runs is not
        // defined.
        for (Method method : module.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // JSON arguments fill the first parameters. Every parameter after them must be a
            // Promise or a Callback.
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class) && types.length >= args.length()) {
                Object[] values = new Object[types.length];
                boolean fits = true;
                for (int i = 0; i < types.length; i++) {
                    if (i < args.length()) {
                        values[i] = convert(args.get(i), types[i]);
                    } else if (types[i] == Promise.class) {
                        values[i] = new PrintingPromise();
                    } else if (types[i] == Callback.class) {
                        values[i] = (Callback) results -> print("callback " + json(Arrays.asList(results)));
                    } else {
                        fits = false;
                    }
                }
                if (fits) {
                    Object result = method.invoke(module, values);
                    // Void methods print nothing here; their results come through the Promise, the
                    // Callbacks or events.
                    if (method.getReturnType() != void.class) {
                        print("return " + json(result));
                    }
                    return result;
                }
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName + " for " + args);
    }

    /** Creates a view through its manager, sets its props and attaches it to MainActivity. */
    public View createView(String name, JSONObject props) throws Exception {
        ViewManager manager = managers.get(name);
        if (manager == null) {
            throw new IllegalArgumentException("no view manager " + name);
        }
        View view = manager.createView(new ThemedReactContext(context, activity));
        for (java.util.Iterator<String> keys = props.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every @ReactProp setter named like the key is called, with the value converted to
            // its second parameter. Keys with no setter are ignored.
            for (Method method : manager.getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(key)) {
                    method.invoke(manager, view, convert(props.get(key), method.getParameterTypes()[1]));
                }
            }
        }
        // A new root each time replaces the content view, so only the last view created is
        // attached. views keeps the last one per manager.
        ViewGroup root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling runs the layout pass, so the size printed below is the size after layout.
        shadowOf(Looper.getMainLooper()).idle();
        views.put(name, view);
        print("view " + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
        return view;
    }

    /** Sends a command to the last view created through that manager. */
    @SuppressWarnings("unchecked")
    public void command(String name, String commandName, JSONArray args) {
        ViewManager manager = managers.get(name);
        Integer id = ((Map<String, Integer>) manager.getCommandsMap()).get(commandName);
        if (id == null) {
            throw new IllegalArgumentException("no command " + commandName + " on " + name);
        }
        // The target is the last view createView stored under this manager's name. The args arrive
        // as a ReadableArray.
        manager.receiveCommand(views.get(name), id, (ReadableArray) convert(args, ReadableArray.class));
    }

    /** Points a meta-data setting of the app at a server on this machine. */
    public void pointSetting(String name, String url) {
        // The url goes into the package info Robolectric hands out, so the app's later reads of
        // this meta-data see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(name, url);
    }

    /** Runs the main looper and lets other threads work for that long. */
    public void waitFor(long ms) throws InterruptedException {
        // Works in 10 ms steps: a real sleep for other threads, then 10 ms of main-looper time. ms
        // is rounded up to a whole step, so 25 runs three steps (30 ms), and 0 or less runs none.
        for (long waited = 0; waited < ms; waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Synchronized because events, callbacks and promises may print from threads other than the
     * main one.
     */
    public synchronized void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    /**
     * Converts one JSON argument to a parameter type. JSON null becomes null. Numbers are
     * narrowed, so 2.7 for an int gives 2. Objects and arrays become native maps and arrays, and
     * strings and booleans pass as they are.
     */
    static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        if (type == ReadableMap.class) {
            return Arguments.makeNativeMap(plain((JSONObject) value));
        }
        if (type == ReadableArray.class) {
            return Arguments.makeNativeArray(plain((JSONArray) value));
        }
        return value;
    }

    /** JSON objects and arrays as plain Java maps and lists. */
    @SuppressWarnings("unchecked")
    static <T> T plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.opt(key)));
            }
            return (T) map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).opt(i)));
            }
            return (T) list;
        }
        return json == JSONObject.NULL ? null : (T) json;
    }

    /** A value as the JavaScript side sees it. */
    public static String json(Object value) {
        if (value instanceof ReadableMap || value instanceof ReadableArray) {
            return value.toString();
        }
        if (value instanceof List) {
            StringBuilder builder = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                // After "[" the length is 1, so a comma goes before every item but the first.
                builder.append(builder.length() > 1 ? "," : "").append(json(item));
            }
            return builder.append(']').toString();
        }
        // wrap turns null into JSONObject.NULL, which prints as null. Strings are quoted and
        // escaped.
        Object wrapped = JSONObject.wrap(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }

    /** A Promise that prints how it settles. */
    class PrintingPromise implements Promise {
        @Override
        public void resolve(Object value) {
            print("resolve " + json(value));
        }

        @Override
        public void reject(String message) {
            print("reject " + message);
        }

        @Override
        public void reject(String code, String message) {
            print("reject " + code + " " + message);
        }

        @Override
        public void reject(Throwable throwable) {
            print("reject " + throwable);
        }
    }
}
