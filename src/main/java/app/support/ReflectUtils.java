/*
 * Each step returns a new wrapper around its result, so calls chain until get unwraps the last
 * value. call scans the class's public methods, including inherited ones, and create scans its
 * public constructors. Both take the first entry whose parameters match and rethrow reflection
 * failures as RuntimeException.
 */
package app.support;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Fluent reflection: wraps an object (or a class), calls public methods or constructors that match
 * the arguments by count and type, and wraps each result in turn. Failures throw unchecked.
 */
public final class ReflectUtils {
    /**
     * Null when on was given null, and then any call or create throws NullPointerException.
     */
    private final Class<?> type;
    /**
     * Null for class wrappers, so call can then reach only static methods.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils on(Object object) {
        return new ReflectUtils(object == null ? null : object.getClass(), object);
    }

    /** For static calls and constructors. */
    public static ReflectUtils onClass(Class<?> type) {
        return new ReflectUtils(type, null);
    }

    public ReflectUtils call(String name, Object... args) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                try {
                    // The result is rewrapped with its own runtime class. A void method yields
                    // null, and chaining further from that throws.
                    return on(method.invoke(object, args));
                } catch (ReflectiveOperationException e) {
                    // An exception thrown by the called method arrives as
                    // InvocationTargetException and is wrapped again here.
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(type.getName() + "." + name));
    }

    public ReflectUtils create(Object... args) {
        for (Constructor<?> constructor : type.getConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                try {
                    return on(constructor.newInstance(args));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(type.getName() + ".<init>"));
    }

    public ReflectUtils invoke(String name) {
        // Shorthand for call with no arguments.
        return call(name);
    }

    public Object get() {
        return object;
    }

    private static boolean matches(Class<?>[] parameters, Object[] args) {
        // Counts must match exactly, so a varargs method matches only when the array itself is
        // passed as its last argument.
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            // Primitive parameters take their boxed values; null fits any reference type.
            Class<?> parameter = MethodType.methodType(parameters[i]).wrap().returnType();
            // For an int parameter the Integer 5 matches. A long parameter rejects it, since
            // Long.isInstance of an Integer is false, and a null argument never fits a primitive.
            if (args[i] == null ? parameters[i].isPrimitive() : !parameter.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
