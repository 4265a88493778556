/*
 * Holds compile-time build constants: debug and feature switches, the application id, build type,
 * version code and name, a market package name and the full class name of the network provider
 * implementation.
 */
package app.config;

public final class AppConfig {
    public static final boolean debug = false;

    public static final String applicationId = "com.hbg.jc";
    public static final String buildType = "release";

    public static final int versionCode = 2022121016;
    public static final String versionName = "1.2";

    // 市场包名
    public static final String marketPackage = "com.lion.market";
    public static final boolean featureEnabled = false;

    /**
     * 网络请求, NetProvider具体实现类全路径
     */
    public static final String netProviderClass = "com.hbg.jc.provider.NetProvider";

}
