/*
 * Builds the list of lockable launcher apps. It queries launcher activities, turns each package
 * into a LockAppInfo with exclusion and system flags, and drops this app itself. The static
 * exclusion lists are rebuilt by isExcluded on every call and then read by buildLockAppInfo, so
 * that call order matters. scanInstalledAppsAsync wraps the synchronous scan in an Observable.
 */
package app.push;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import applock.supermobile.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import selmedor.applock.data.entity.LockAppInfo;

public class AppScanner {

    /**
     * Asks the PackageManager for every activity that answers a MAIN intent in the LAUNCHER
     * category, with no extra flags, so apps without a launcher entry never appear.
     */
    private static List<ResolveInfo> queryLauncherActivities(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * Filled only by loadExcludedPackages and loadExcludedKeywords, so both stay null until
     * isExcluded has run once.
     */
    private static ArrayList<String> excludedKeywords;
    private static ArrayList<String> marketPackages;

    /**
     * Rebuilds marketPackages from scratch on each call and returns it plus the settings package,
     * so settings counts as excluded but is not in marketPackages.
     */
    private static List<String> loadExcludedPackages() {
        List<String> excludedPkgs = new ArrayList<String>();
        marketPackages = new ArrayList<String>();
        marketPackages.add("com.android.vending");
        marketPackages.add("com.sec.android.app.samsungapps");
        marketPackages.add("com.xiaomi.market");
        marketPackages.add("com.huawei.appmarket");
        marketPackages.add("com.oppo.market");
        marketPackages.add("com.bbk.appstore");
        marketPackages.add("com.wandoujia.phoenix2");
        marketPackages.add("com.tencent.android.qqdownloader");
        marketPackages.add("com.baidu.appsearch");
        marketPackages.add("com.qihoo.appstore");
        marketPackages.add("clean.speed.boost.sweep.battery");
        marketPackages.add("speed.boost.master.clean");
        marketPackages.add("boost.master.clean.vpn.battery");
        marketPackages.add("mobi.yellow.booster");
        marketPackages.add("ro.bersiher");
        excludedPkgs.add("com.android.settings");
        excludedPkgs.addAll(marketPackages);
        return excludedPkgs;
    }

    /**
     * Rebuilds excludedKeywords and returns a separate list; its entries are matched as substrings
     * of the app label.
     */
    private static List<String> loadExcludedKeywords() {
        List<String> excludedwithNames = new ArrayList<String>();
        excludedKeywords = new ArrayList<String>();
        excludedKeywords.add("手机助手");
        excludedKeywords.add("手机管家");
        excludedKeywords.add("应用商店");
        excludedwithNames.addAll(excludedKeywords);
        return excludedwithNames;
    }

    private static List<LockAppInfo> scanInstalledApps() {
        List<LockAppInfo> infolist = new ArrayList<LockAppInfo>();
        // Collapses entries that LockAppInfo's equals and hashCode treat as equal; the result
        // order follows the set's iteration, not the launcher query.
        HashSet<LockAppInfo> connotDuplicate = new HashSet<>();
        try {
            PackageManager pm = BaseApplication.getAppContext().getPackageManager();
            List<ResolveInfo> resolveInfos = queryLauncherActivities(pm);
            LockAppInfo newApp = null;
            for (ResolveInfo info : resolveInfos) {
                String packageName = info.activityInfo.packageName;
                newApp = buildLockAppInfo(packageName, pm);
                if (newApp != null) {
                    connotDuplicate.add(newApp);
                }
            }
            // The copy happens only after the loop, so an exception inside the loop leaves the
            // returned list empty rather than partial.
            infolist.addAll(connotDuplicate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infolist;
    }

    /**
     * Returns null when the package cannot be found or is this app; otherwise the entry carries
     * the label, the system flag and the ApplicationInfo.
     */
    public static LockAppInfo buildLockAppInfo(String packageName, PackageManager pm) {
        LockAppInfo lockAppInfo = null;
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String appName = pm.getApplicationLabel(info).toString();
        // Must run before the loops below, because it refills marketPackages and excludedKeywords,
        // which those loops read.
        boolean excluded = isExcluded(packageName, appName);
        boolean canLock = false;
        lockAppInfo = new LockAppInfo(packageName, false, excluded);
        if (!isSelf(packageName)) {
            canLock = true;
            // A nonzero result of masking info.flags with FLAG_SYSTEM marks a system app.
            boolean isSysApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            for (String mPackage : marketPackages) {
                if (mPackage.equals(packageName)) {
                    canLock = false;
                    break;
                }
            }
            for (String key : excludedKeywords) {
                if (appName.contains(key)) {
                    canLock = false;
                    break;
                }
            }
            // Calls setLocked with the excluded value only when no market or keyword match has
            // cleared canLock. The settings package gets setLocked(true), a market package skips
            // the call, and an ordinary app gets setLocked(false).
            if (canLock) {
                lockAppInfo.setLocked(excluded);
            }
            lockAppInfo.setAppName(appName);
            lockAppInfo.setSysApp(isSysApp);
            lockAppInfo.setApplicationInfo(info);
            return lockAppInfo;
        }
        // this app itself is never listed
        return null;
    }

    /**
     * The scan runs inside the callback given to Observable.create.
     */
    public static Observable<List<LockAppInfo>> scanInstalledAppsAsync() {
        return Observable.create(new ObservableOnSubscribe<List<LockAppInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LockAppInfo>> emitter) {
                // Runs the scan on whichever thread subscribes; the emitter gets one onNext and no
                // terminal call from this code.
                emitter.onNext(scanInstalledApps());
            }
        });
    }

    //是否排除
    private static boolean isExcluded(String packageName, String appName) {
        List<String> marketapp_arr = loadExcludedPackages();
        List<String> app_arr = loadExcludedKeywords();
        // A null or empty package name is never excluded; otherwise a listed package, or any
        // keyword found in appName, excludes the app.
        if (!TextUtils.isEmpty(packageName)) {
            if (marketapp_arr.contains(packageName)) {
                return true;
            }
            for (String item : app_arr) {
                if (appName.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSelf(String packageName) {
        return packageName.equals(BaseApplication.getAppContext().getPackageName());
    }

}
