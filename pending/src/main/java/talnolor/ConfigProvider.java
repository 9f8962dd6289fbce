/*
 * A ScopedComponent that also supplies one ConfigValue through getConfig.
 */
package talnolor;

public interface ConfigProvider extends ScopedComponent {
   ConfigValue getConfig();
}
