/*
 * Calls a public method by name on an object through reflection, returning its result, or null
 * when the object or name is missing or the call fails.
 */
package app.density;

import android.text.TextUtils;

import java.lang.reflect.Method;

import com.zenroro.club.sv.common.utils.AppLogger;

public class ReflectUtil {

    public static Object invokeMethod(Object object, String methodName, Object[] params) {
        if (object == null || TextUtils.isEmpty(methodName)) return null;
        Class clazz = object.getClass();
        Object result = null;
        try {
            Class[] paramTypes = null;
            if (params != null) {
                paramTypes = new Class[params.length];
                for (int i = 0; i < params.length; i++) {
                    // Each argument's runtime class forms the signature, so an Integer argument
                    // matches only an Integer parameter, not int. A null element throws here, ends
                    // in the generic catch and yields null.
                    paramTypes[i] = params[i].getClass();
                }
            }
            Method method = clazz.getMethod(methodName, paramTypes);
            method.setAccessible(true);
            result = method.invoke(object, params);
        } catch (NoSuchMethodException e) {
            AppLogger.d("reflect", "method " + methodName + " not found in " + object.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
