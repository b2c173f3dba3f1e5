/*
 * Tests for AndroidProcess and its Stat, Status and Cgroup models, run against this JVM's own
 * /proc entries: what they parse is compared with the raw files, and each model must survive a
 * Parcel round trip. A Cgroup is also built from a hand-written parcel to check controller lookup.
 * Another test runs under a locale with non-ASCII digits to check that the /proc paths still
 * resolve, and a pid with no /proc entry must raise IOException.
 */
package selmedor.applock.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Reads this JVM's own /proc files. On a desktop JVM cmdline holds every argument, NUL-separated.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidProcessTest {
    /**
     * The parcel is rewound to position 0 so that the creator reads from the start; it is recycled
     * once the copy exists.
     */
    private static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void ownProcessFilesAreReadAndSurviveAParcel() throws Exception {
        int pid = (int) ProcessHandle.current().pid();
        String proc = "/proc/" + pid + "/";
        String cmdline = new String(Files.readAllBytes(Paths.get(proc + "cmdline")), StandardCharsets.UTF_8);

        AndroidProcess process = new AndroidProcess(pid);
        // Only the first NUL-separated field is compared, since cmdline also holds the JVM's
        // arguments.
        assertEquals(cmdline.substring(0, cmdline.indexOf('\0')), process.processName.split("\0")[0]);
        assertFalse(process.processName.endsWith("\0"));
        Stat stat = process.getStat();
        assertEquals(Files.readAllLines(Paths.get(proc + "comm")).get(0), stat.getComm());
        Status status = process.getStatus();
        assertTrue(status.content.startsWith("Name:\t") && status.content.contains("\nPid:\t" + pid + "\n"));
        Cgroup cgroup = process.getCgroup();
        // Matching the list of lines means one group per line, in file order, each printing as its
        // raw line.
        assertEquals(Files.readAllLines(Paths.get(proc + "cgroup")).toString(), cgroup.groups.toString());

        AndroidProcess processCopy = roundTrip(process, AndroidProcess.CREATOR);
        assertEquals(pid, processCopy.pid);
        assertEquals(process.processName, processCopy.processName);
        assertEquals(stat.getComm(), roundTrip(stat, Stat.CREATOR).getComm());
        assertEquals(status.content, roundTrip(status, Status.CREATOR).content);
        Cgroup cgroupCopy = roundTrip(cgroup, Cgroup.CREATOR);
        assertEquals(cgroup.getAbsolutePath(), cgroupCopy.getAbsolutePath());
        assertEquals(cgroup.groups.toString(), cgroupCopy.groups.toString());
    }

    @Test
    public void cgroupFindsTheGroupNamingThatExactController() {
        Parcel parcel = Parcel.obtain();
        // Path, raw content and the typed group list are written in the order Cgroup.CREATOR reads
        // them.
        parcel.writeString("/proc/1/cgroup");
        parcel.writeString("3:cpu,cpuacct:/bg\n4:memory:/");
        parcel.writeTypedList(Arrays.asList(new ControlGroup("3:cpu,cpuacct:/bg"), new ControlGroup("4:memory:/")));
        parcel.setDataPosition(0);
        Cgroup cgroup = Cgroup.CREATOR.createFromParcel(parcel);

        // "cpuacct" is found as a whole entry of the comma-separated controller list
        // "cpu,cpuacct".
        assertEquals("3:cpu,cpuacct:/bg", cgroup.getGroup("cpuacct").toString());
        assertEquals(3, cgroup.getGroup("cpu").id);
        assertEquals("/", cgroup.getGroup("memory").path);
        // A prefix such as "cpua" matches no controller, so the lookup gives null.
        assertNull(cgroup.getGroup("cpua"));
    }

    @Test
    public void ownProcessFilesAreFoundWhereNumbersUseOtherDigits() throws Exception {
        Locale before = Locale.getDefault();
        // Under ar-EG, locale-sensitive number formatting gives Arabic-Indic digits, so a pid
        // formatted that way would name no /proc entry.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            AndroidProcess process = new AndroidProcess((int) ProcessHandle.current().pid());
            assertFalse(process.getCgroup().groups.isEmpty());
            assertFalse(process.getStat().getComm().isEmpty());
            assertTrue(process.getStatus().content.startsWith("Name:\t"));
        } finally {
            // The default locale is restored so that later tests do not run under ar-EG.
            Locale.setDefault(before);
        }
    }

    @Test
    public void aMissingProcessThrows() {
        // Integer.MAX_VALUE is above any Linux pid limit, so /proc has no entry for it.
        assertThrows(IOException.class, () -> new AndroidProcess(Integer.MAX_VALUE));
    }
}
