/*
 * Checks the calculator's deposit interest and monthly loan payment formulas against worked
 * numbers.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculatorActivityTest {

	@Test
	public void depositInterestIsSimpleInterestByMonths() {
		// 10000 at 2.75% a year gives 275 for 12 months and half that for 6.
		assertEquals(275.0, CalculatorActivity.depositInterest(10000, 2.75, 12), 1e-9);
		assertEquals(137.5, CalculatorActivity.depositInterest(10000, 2.75, 6), 1e-9);
	}

	@Test
	public void loanPaymentIsEqualInstallmentAndZeroRateSplitsEvenly() {
		assertEquals(5307.27, CalculatorActivity.monthlyPayment(1000000, 4.9, 360), 0.005);
		assertEquals(1000.0, CalculatorActivity.monthlyPayment(12000, 0, 12), 1e-9);
	}
}
