// Stand-in for the payment (billing) service, written for the app's payment screen.
package com.example.pay;

/** Stand-in for the payment (billing) service, which is not here: it takes no money and answers unpaid. Only a test's own call may set it paid. */
public class PayService {

	private static boolean paid;

	public static boolean pay(String subject, String price) {
		return paid;
	}

	public static void setPaidForTest(boolean paid) {
		PayService.paid = paid;
	}
}
