package util;

public class HostConfig {

    // The wake-up link hosts setting; read after init, through the context SdkConfig keeps.
    public static String getAllowedHostSuffixes() {
        return AppIdReader.readSetting(SdkConfig.getInstance().getAppContext(), "link.hosts");
    }
}
