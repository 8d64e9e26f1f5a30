package deviceinfo;

import com.jallemex.R;

public final class Ids {
    public static final int close = R.id.close;
    public static final int copy = R.id.copy;
    public static final int title = R.id.title;
    public static final int headerLabel = R.id.headerLabel;
    public static final int model = R.id.model;
    public static final int modelLabel = R.id.modelLabel;
    public static final int deviceNo = R.id.deviceNo;
    public static final int deviceNoLabel = R.id.deviceNoLabel;
    public static final int version = R.id.version;
    public static final int versionLabel = R.id.versionLabel;
    public static final int account = R.id.account;
    public static final int accountLabel = R.id.accountLabel;
    public static final int ip = R.id.ip;
    public static final int ipLabel = R.id.ipLabel;
    public static final int appVersion = R.id.appVersion;
    public static final int appVersionLabel = R.id.appVersionLabel;
    public static final int extra = R.id.extra;
    public static final int extraLabel = R.id.extraLabel;
}
