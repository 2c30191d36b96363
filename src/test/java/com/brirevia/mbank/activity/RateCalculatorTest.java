/*
 * Runs the rate calculator against an in-process server and checks that the rate list, the deposit
 * and loan results and the currency conversion all use the server's rates, including a GBP row the
 * test adds. The test starts the server itself, points both the HTTP and HTTPS URLs at it with
 * https off, and the @After method stops it.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.R;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.config.AppConfig;

import java.nio.file.Files;

import meapserver.MeapServer;
import meapserver.RateServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rate calculator as the finance tab's rateCal opens it (no extras), on the server replacement's rates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RateCalculatorTest {
	private MeapServer server;

	@After
	public void stop() {
		server.stop();
	}

	private static String text(CalculatorActivity c, int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	@Test
	public void depositLoanAndExchangeUseTheServersRates() throws Exception {
		// Each run serves from its own new temporary directory.
		server = MeapServer.withSdkServices(Files.createTempDirectory("rate").toFile()).start(0);
		// Both URLs point at the server, so the request reaches it whichever field the SDK reads.
		NSMeapSdk.HTTP_URL = NSMeapSdk.HTTPS_URL = server.url();
		AppConfig.useHttps = false;
		// The row is name, buy 900.00, a second figure, then sell 910.00; the middle price checked
		// below is (900.00 + 910.00) / 2 = 905.0000.
		RateServices.of(server).exchange.put("GBP", new String[] {"英镑", "900.00", "880.00", "910.00"});
		CalculatorActivity c = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		// The main looper is idled every 10 ms until the rate text fills; the assertion fails once
		// 15 s have passed.
		for (long end = System.currentTimeMillis() + 15000; text(c, R.id.calc_rates).isEmpty(); Thread.sleep(10)) {
			assertTrue("no rates", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String r = text(c, R.id.calc_rates);
		assertTrue(r, r.contains("英镑 买入 900.00 卖出 910.00 中间价 905.0000"));

		((EditText) c.findViewById(R.id.calc_amount)).setText("10000");
		((EditText) c.findViewById(R.id.calc_months)).setText("18"); // deposit: the 12-month rate; loan: up to 60 months
		c.findViewById(R.id.calc_button).performClick();
		r = text(c, R.id.calc_result);
		// With 10000 at the 12-month rate of 1.50% for 18 months: 10000 × 0.015 × 18 / 12 =
		// 225.00.
		assertTrue(r, r.startsWith("存款年利率1.50%，到期利息：225.00元") && r.contains("贷款年利率4.75%"));
		((EditText) c.findViewById(R.id.calc_months)).setText("400"); // past the longest loan term
		c.findViewById(R.id.calc_button).performClick();
		r = text(c, R.id.calc_result);
		// Past the longest term both rates change, here to 2.75% for deposit and 4.90% for loan.
		assertTrue(r, r.startsWith("存款年利率2.75%") && r.contains("贷款年利率4.90%"));
		((EditText) c.findViewById(R.id.calc_rate)).setText("3"); // a rate typed in is used for both
		((EditText) c.findViewById(R.id.calc_months)).setText("18");
		c.findViewById(R.id.calc_button).performClick();
		r = text(c, R.id.calc_result);
		// The typed 3% gives 10000 × 0.03 × 18 / 12 = 450.00 and is shown as the loan rate too.
		assertTrue(r, r.startsWith("存款年利率3.00%，到期利息：450.00元") && r.contains("贷款年利率3.00%"));

		// Switches the calculator to currency exchange.
		c.findViewById(R.id.calculator_menu_btn_02).performClick();
		((EditText) c.findViewById(R.id.calc_amount)).setText("1000");
		c.findViewById(R.id.calc_button).performClick();
		r = text(c, R.id.calc_result);
		// The GBP figure is 1000 ÷ 910 × 100 = 109.89, so conversion divides by the sell price
		// quoted per 100 units.
		assertTrue(r, r.contains("1000.00元可兑美元：140.28") && r.contains("1000.00元可兑英镑：109.89"));
	}
}
