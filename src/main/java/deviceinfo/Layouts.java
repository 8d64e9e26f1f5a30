package deviceinfo;

import com.jallemex.R;

public final class Layouts {
    public static final int deviceInfoDialog = R.layout.device_info_dialog;
}
