/*
 * Billing stand-in for the payment service that AlipayActivity pays through, which cannot be had:
 * no payment is made and no money moves. pay() answers unpaid unless a test has called
 * setPaid(true) itself; the app never calls setPaid.
 */
package payservice;

public class PayService {

	public static final int UNPAID = 0;
	public static final int PAID = 1;

	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean paid) {
		PayService.paid = paid;
	}

	/** Asks for the order's payment and answers PAID or UNPAID. */
	public static int pay(String orderNo, String price) {
		return paid ? PAID : UNPAID;
	}
}
