// Compile-time shim for arouter-compiler, which looks this pre-androidx type up by name (Gradle builds get it through Jetifier).
package android.support.v4.app;

public class Fragment {
}
