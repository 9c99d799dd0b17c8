package com.dorvenix.x5Web.jsbridge.module;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONArray;

/**
 * The object the page sees as window.JsBridge. call(name, argsJson) runs the public
 * {@link JSBridgeMethod} of that name on the first module that has it, with each element of the
 * JSON array argsJson turned into its parameter's type: a number for double, an object for JBMap,
 * a callback id for JBCallback, else a string. It returns the method's result as a string.
 */
public class JsBridge {
    public static final String TAG = "JsBridge";
    private final WebView webView;
    private final JsStaticModule[] modules;

    public JsBridge(WebView webView, JsStaticModule... modules) {
        this.webView = webView;
        this.modules = modules;
        for (JsStaticModule module : modules)
            module.context = webView.getContext();
    }

    @JavascriptInterface
    public String call(String name, String argsJson) throws Exception {
        JSONArray args = new JSONArray(argsJson == null ? "[]" : argsJson);
        for (JsStaticModule module : modules) {
            for (Method method : module.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JSBridgeMethod.class))
                    continue;
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++)
                    values[i] = toType(types[i], args, i);
                Object result = method.invoke(module, values);
                return result == null ? null : result.toString();
            }
        }
        Log.e(TAG, "no bridge method " + name);
        return null;
    }

    private Object toType(Class<?> type, JSONArray args, int i) {
        if (type == double.class)
            return args.optDouble(i, 0);
        if (type == JBMap.class)
            return new JBMap(args.optJSONObject(i));
        if (type == JBCallback.class)
            return new JBCallback(webView, args.optString(i));
        return args.isNull(i) ? null : args.optString(i);
    }
}
