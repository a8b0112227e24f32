package d.b.a.a.a;

import android.content.Context;

import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the billing library, an app-store service that is not rebuilt here. It reports
 * itself initialised, and every purchase answers unpaid (a cancelled transaction) unless a test
 * has called {@link #setPaidForTest(boolean)}.
 */
public class d_2 {
	/** The handler that the billing library reports to. */
	public interface b_2 {
		/** A product was purchased, or the purchase ended. */
		void a(String productId, k details);

		/** Billing is initialised. */
		void b();

		/** Purchase history restored. */
		void a();

		/** Billing error. */
		void a(int errorCode, Throwable error);
	}

	private static boolean paidForTest;
	private final b_2 handler;

	public d_2(Context context, String licenseKey, b_2 handler) {
		this.handler = handler;
	}

	/** For tests only: makes the next purchases answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public void initialize() {
		handler.b();
	}

	public void purchase(android.app.Activity activity, String productId) {
		g data = new g(UUID.randomUUID().toString(), productId, UUID.randomUUID().toString(), new Date(),
				paidForTest ? i.PurchasedSuccessfully : i.Canceled);
		handler.a(productId, new k(new h(data, "")));
	}
}
