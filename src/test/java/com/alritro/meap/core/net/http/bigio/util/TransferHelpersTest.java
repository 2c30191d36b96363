/*
 * Checks the text formats of NSMeapDataTransferUtil and the reporting of RateCalculator. The
 * expected strings fix the formats: two decimals, KB up to 1048576 bytes and MB at 1572864, 0KB
 * when current exceeds the total, and percentages of the total.
 */
package com.alritro.meap.core.net.http.bigio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferHelpersTest {

    @Test
    public void sizesProgressAndRatesAreFormatted() {
        assertEquals("2.00KB", NSMeapDataTransferUtil.getSizeStr(2048, 4096));
        assertEquals("1024.00KB", NSMeapDataTransferUtil.getSizeStr(1048576, 2097152));
        assertEquals("1.50MB", NSMeapDataTransferUtil.getSizeStr(1572864, 2097152));
        assertEquals("0KB", NSMeapDataTransferUtil.getSizeStr(5000, 4096));
        assertEquals("25.00%", NSMeapDataTransferUtil.getProgressStr(512, 2048));
        assertEquals("0.00%", NSMeapDataTransferUtil.getProgressStr(0, 2048));
        assertEquals("1.50KB/S", NSMeapDataTransferUtil.getRateStr(1536));
    }

    @Test
    public void rateCalculatorReportsTheSpeedAndSlowness() throws Exception {
        // Each length query returns 500 more than the last, so every report sees the length grow.
        AtomicInteger length = new AtomicInteger();
        // The test waits until at least two speed reports have arrived.
        CountDownLatch reported = new CountDownLatch(2);
        AtomicInteger speed = new AtomicInteger();
        RateCalculator calc = new RateCalculator(new RateCalculator.CallBack() {
            public void doneRateCalculat(int s) {
                speed.set(s);
                reported.countDown();
            }

            public Integer getCurrentLength() {
                return length.addAndGet(500);
            }

            public void rateSlowCallback() {}
        });
        calc.setPeroid(100);
        calc.start();
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        calc.cancel();
        assertTrue(speed.get() >= 1000);
        assertFalse(calc.checkRateIsSlow());
        // After a run of low values, 0 included, the calculator is expected to report slowness,
        // unlike after the measured speed above.
        calc.setRateValue(10);
        calc.setRateValue(0);
        calc.setRateValue(999);
        assertTrue(calc.checkRateIsSlow());
    }
}
