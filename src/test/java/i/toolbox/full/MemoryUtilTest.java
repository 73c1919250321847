package i.toolbox.full;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

/** The clean page's RAM total comes from the first line of /proc/meminfo, in bytes. */
@RunWith(RobolectricTestRunner.class)
public class MemoryUtilTest {
    @Test
    public void totalMemoryIsMemTotalOfProcMeminfo() throws Exception {
        String first;
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            first = r.readLine();
        }
        long kb = Long.parseLong(first.replaceAll("[^0-9]", ""));
        assertEquals(kb * 1024, MemoryUtil.getTotalMemoryFromProc());
    }
}
