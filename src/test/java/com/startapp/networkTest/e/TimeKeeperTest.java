package com.startapp.networkTest.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

/**
 * The time keeper is one per process and keeps its sources, so the cases run in order: no source,
 * then an NTP reply, then a GPS fix. The NTP pool's name points at this machine
 * (src/test/resources/hosts), where the test answers it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TimeKeeperTest {
    private static final long SERVER_TIME = 1893456000123L;

    @Test
    public void test1DeviceTimeUntilNtpReplyThenNtpTime() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            long before = System.currentTimeMillis();
            TimeInfo info = b.a();
            assertEquals(TimeSources.Device, info.TimeSource);
            assertFalse(info.IsSynced);
            assertTrue(info.TimestampMillis >= before && info.TimestampMillis <= System.currentTimeMillis());
            ZonedDateTime time = Instant.ofEpochMilli(info.TimestampMillis).atZone(ZoneId.of("Asia/Kolkata"));
            assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(time), info.TimestampTableau);
            assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(time), info.TimestampDateTime);
            assertEquals(5.5f, info.TimestampOffset, 0f);
            assertEquals(time.getYear(), info.year);
            assertEquals(time.getMonthValue(), info.month);
            assertEquals(time.getDayOfMonth(), info.day);
            assertEquals(time.getHour(), info.hour);
            assertEquals(time.getMinute(), info.minute);
            assertEquals(time.getSecond(), info.second);
            assertEquals(time.getNano() / 1000000, info.millisecond);
        } finally {
            TimeZone.setDefault(saved);
        }

        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            // The clock stands while a query may be on its way, so that its round trip takes no time.
            server.setSoTimeout(1000);
            DatagramPacket request = new DatagramPacket(new byte[48], 48);
            for (int i = 0; ; i++) {
                try {
                    server.receive(request);
                    break;
                } catch (SocketTimeoutException e) {
                    assertTrue(i < 10);
                }
                // When the first query found no server, another is tried 30 s after the failure.
                shadowOf(Looper.getMainLooper()).idle();
                ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
                assertEquals(TimeSources.Device, b.a().TimeSource);
            }
            server.send(reply(request));
        }
        for (int i = 0; i < 100 && b.a().TimeSource != TimeSources.NTP; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        TimeInfo info = b.a();
        assertEquals(TimeSources.NTP, info.TimeSource);
        assertTrue(info.IsSynced);
        assertEquals(SERVER_TIME + 5000, info.TimestampMillis);
    }

    @Test
    public void test2GpsFixGivesFixTimeAdvancedSinceFix() {
        // The clock starts anew with each test: the fix must come after the first test's NTP sync.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        Location fix = new Location("gps");
        fix.setTime(1800000000000L);
        c_2.b().a(fix);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        TimeInfo info = b.a();
        assertEquals(TimeSources.GPS, info.TimeSource);
        assertTrue(info.IsSynced);
        assertEquals(1800000003000L, info.TimestampMillis);
        assertEquals(1800000003000L, b.b());
    }

    /**
     * The answer of a stratum 1 server whose clock reads SERVER_TIME.
     */
    private static DatagramPacket reply(DatagramPacket request) {
        byte[] packet = request.getData();
        System.arraycopy(packet, 40, packet, 24, 8);
        packet[0] = 0x1C;
        packet[1] = 1;
        long seconds = SERVER_TIME / 1000 + 2208988800L;
        long fraction = (SERVER_TIME % 1000 << 32) / 1000 + 1;
        for (int i = 0; i < 4; i++) {
            packet[32 + i] = packet[40 + i] = (byte) (seconds >> (24 - 8 * i));
            packet[36 + i] = packet[44 + i] = (byte) (fraction >> (24 - 8 * i));
        }
        return new DatagramPacket(packet, 48, request.getSocketAddress());
    }
}
