// Stand-in for the auto-start helper library, which is not served here: a small working
// replacement that opens the device maker's auto-start settings screen where one resolves.
package com.judemanutd.autostarter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class AutoStartPermissionHelper {

    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    /** Maker, as Build.MANUFACTURER names it, then the package and activity of its screen. */
    private static final String[][] SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"Letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"Honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
    };

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    /** Opens this maker's auto-start screen; false when the maker has none that resolves. */
    public boolean getAutoStartPermission(Context context) {
        for (String[] screen : SCREENS) {
            if (!screen[0].equalsIgnoreCase(Build.MANUFACTURER)) continue;
            Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
