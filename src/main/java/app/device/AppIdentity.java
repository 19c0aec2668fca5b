package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class AppIdentity {

    // Some installed packages report themselves under another package name
    public static String resolvePackageName(Context context) {
        String pkg = context.getApplicationContext().getPackageName();
        // Matching ignores case, and any package not listed is returned unchanged.
        if (pkg.equalsIgnoreCase("com.supernet.yuehuikan"))
            pkg = "com.swl.yueplayback";
        else if (pkg.equalsIgnoreCase("com.supernet.yizhouhuikan"))
            pkg = "com.swl.aplayback";
        else if (pkg.equalsIgnoreCase("com.supernet.huanxidianshi"))
            pkg = "com.swl.onelive";
        else if (pkg.equalsIgnoreCase("hottv.box.adultos"))
            pkg = "org.coolx.sexytribe";
        return pkg;
    }

    /**
     * Private preferences file opened by name. Renaming it would leave earlier stored values
     * behind.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("branenorSharedPreferences_addr", Context.MODE_PRIVATE);
    }
}
