package com.selmelia.android.powersdk.app;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Robolectric host for Android's regular expressions: on a device java.util.regex always uses Unicode
 * character classes (\w matches 汉字, as in the emoji tags "![微笑][smile]"); the JVM's are ASCII only.
 * The Pattern.compile calls of the classes a test instruments (@Config instrumentedPackages) get
 * UNICODE_CHARACTER_CLASS added, so those classes match as on the device.
 */
public class PwrDeviceRegexRunner extends RobolectricTestRunner {

    public PwrDeviceRegexRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new UnicodePatternInterceptor());
        return interceptors;
    }

    public static class UnicodePatternInterceptor extends Interceptor {
        public UnicodePatternInterceptor() {
            super(new MethodRef(Pattern.class, "compile"));
        }

        static Pattern compile(String regex) {
            return compile(regex, 0);
        }

        static Pattern compile(String regex, int flags) {
            return Pattern.compile(regex, flags | Pattern.UNICODE_CHARACTER_CLASS);
        }

        @Override
        public Function<Object, Object> handle(MethodSignature methodSignature) {
            return (theClass, value, params) -> compile((String) params[0], params.length > 1 ? (Integer) params[1] : 0);
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(UnicodePatternInterceptor.class, "compile", type);
        }
    }
}
