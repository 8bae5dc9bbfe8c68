// Replaces the StartApp SDK's SNTP client, which no registry serves: asks an NTP server for the
// time once and keeps it, anchored to elapsedRealtime.
package com.startapp.networkTest.e;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class a_2 {
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MILLIS = 5000;
    private static final int PACKET_SIZE = 48;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    // Seconds from 1900, where NTP counts from, to 1970.
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private long ntpTime;
    private long ntpTimeReference;

    /**
     * Sends one SNTP request to the host and returns true when a valid reply came; its time is
     * then what a() gives. Any failure returns false.
     */
    public boolean a(String host) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MILLIS);
            byte[] request = new byte[PACKET_SIZE];
            // Leap indicator 0, version 3, mode 3 (client).
            request[0] = 0x1B;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(request, TRANSMIT_OFFSET, requestTime);
            // Connected, so that a host with no NTP server fails at once instead of timing out.
            socket.connect(InetAddress.getByName(host), NTP_PORT);
            socket.send(new DatagramPacket(request, PACKET_SIZE));

            byte[] reply = new byte[PACKET_SIZE];
            DatagramPacket packet = new DatagramPacket(reply, PACKET_SIZE);
            socket.receive(packet);
            long responseTicks = SystemClock.elapsedRealtime();

            int mode = reply[0] & 0x7;
            int stratum = reply[1] & 0xff;
            long transmitTime = readTimestamp(reply, TRANSMIT_OFFSET);
            // A reply must come from a server, be synchronised, echo this request and carry a time.
            if (packet.getLength() < PACKET_SIZE || (mode != 4 && mode != 5) || stratum == 0 || stratum > 15
                    || !Arrays.equals(request, TRANSMIT_OFFSET, PACKET_SIZE, reply, ORIGINATE_OFFSET, RECEIVE_OFFSET)
                    || transmitTime <= 0) {
                return false;
            }
            long responseTime = requestTime + (responseTicks - requestTicks);
            long clockOffset = ((readTimestamp(reply, RECEIVE_OFFSET) - requestTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The NTP time advanced by the elapsedRealtime since the reply.
     */
    public long a() {
        return ntpTime + SystemClock.elapsedRealtime() - ntpTimeReference;
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (buffer[offset + i] & 0xff);
        }
        return value;
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + SECONDS_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
