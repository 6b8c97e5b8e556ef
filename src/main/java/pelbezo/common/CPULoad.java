/*
 * Estimates the CPU busy percentage between successive reads of the aggregate line of /proc/stat,
 * keeping the previous counters in fields. The constructor's read sets the baseline, and each
 * getUsage call measures against the call before it.
 */
package pelbezo.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class CPULoad {
    long			total = 0;
    long			idle = 0;
    float 			usage = 0;

    boolean         available = false;

    public CPULoad() {
        readUsage();
    }

    public float getUsage() {
        readUsage();
        return usage;
    }

    public boolean getAvailable() {
        return available;
    }
    private void readUsage() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"), 1000);
            String load = reader.readLine();
            reader.close();

            String[] toks = load.split(" ");

            // Fields 2 to 4 are summed as busy time and field 5 is idle; index 1 is the empty
            // token left by the two spaces after "cpu".
            long currTotal = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
            long currIdle = Long.parseLong(toks[5]);

            // Example: busy going from 1000 to 1100 and idle from 3000 to 3300 gives 100 * 100 /
            // 400 = 25%; with no elapsed ticks the last usage is kept.
            long elapsed = (currTotal - total) + (currIdle - idle);
            if (elapsed > 0) {
                usage = (float)(currTotal - total) * 100.0f / (float)elapsed;
            }
            total = currTotal;
            idle = currIdle;

            available = true;
        }
        catch (IOException ex) {
            available = false;
            ex.printStackTrace();
        }
    }

}
