package com.Spark.Cloud.Utils.pingnet;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the system ping (`ping -c count -W timeout ip`) and keeps its output. The ping time is the
 * average of the summary line ("rtt min/avg/max/mdev = 0.04/0.05/0.06/0.01 ms"); when there is
 * none (no reply, no ping binary) it is left unchanged.
 */
public class PingNet {

    public static PingNetEntity ping(PingNetEntity entity) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", String.valueOf(entity.getPingCount()),
                    "-W", String.valueOf(entity.getTimeOut()), entity.getIp())
                    .redirectErrorStream(true)
                    .start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                entity.getResultBuffer().append(line).append('\n');
                String avg = average(line);
                if (avg != null) {
                    entity.setPingTime(avg);
                }
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return entity;
    }

    /** The avg field of a "min/avg/max" summary line, or null for any other line. */
    private static String average(String line) {
        if (!line.contains("min/avg/max")) {
            return null;
        }
        int eq = line.indexOf('=');
        if (eq < 0) {
            return null;
        }
        String[] values = line.substring(eq + 1).trim().split("/");
        return values.length > 1 ? values[1].trim() : null;
    }
}
