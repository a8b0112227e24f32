package d.b.a.a.a;

import java.util.Date;

/** Stand-in for the billing library (not rebuilt here): the data of one purchase. */
public class g {
	/** order id */
	public final String a;
	/** product id */
	public final String c;
	/** purchase token */
	public final String g;
	/** purchase time */
	public final Date d_4;
	/** purchase state */
	public final i e;

	public g(String a, String c, String g, Date d_4, i e) {
		this.a = a;
		this.c = c;
		this.g = g;
		this.d_4 = d_4;
		this.e = e;
	}
}
