package d.b.a.a.a;

/** Stand-in for the billing library (not rebuilt here): the state of a purchase. */
public enum i {
	PurchasedSuccessfully, Canceled
}
