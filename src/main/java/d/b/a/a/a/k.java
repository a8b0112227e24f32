package d.b.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Locale;

/**
 * Only e is written to a parcel; both constructors derive a to d from e.c in the same way.
 */
public class k implements Parcelable {
	/**
	 * Source of the other fields; the only value written to a parcel.
	 */
	public final h e;
	/**
	 * The purchased item.
	 */
	@Deprecated
	public final String a;
	/**
	 * Identifier that equality and hash code are based on.
	 */
	@Deprecated
	public final String b;
	/**
	 * The token
	 */
	@Deprecated
	public final String c;
	/**
	 * Purchased time
	 */
	@Deprecated
	public final Date d;

	/**
	 * Create instance from {@link h} object.
	 */
	public k(h e) {
		// Every other field is read from e.c, so a null e or e.c throws NullPointerException here.
		this.e = e;
		this.a = this.e.c.c;
		this.b = this.e.c.a;
		this.c = this.e.c.g;
		this.d = this.e.c.d_4;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Exact class match: a subclass instance never equals a k, even with the same b.
		if (obj == null || k.class != obj.getClass()) {
			return false;
		}

		final k target = (k)obj;
		// Only b decides equality; e and the other fields are ignored, matching hashCode.
		return this.b != null ? this.b.equals(target.b) : target.b == null;

	}

	@Override
	public int hashCode() {
		return this.b != null ? this.b.hashCode() : 0;
	}

	@Override
	public String toString( ) {
		return String.format(Locale.US, "%s purchased at %s(%s). Token: %s, Signature: %s",
							 this.a, this.d, this.b, this.c, this.e.b);
	}
	//region Parcelable
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public int describeContents( ) {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeParcelable(this.e, flags);
	}

	protected k(Parcel source) {
		this.e = source.readParcelable(h.class.getClassLoader());
		this.a = this.e.c.c;
		this.b = this.e.c.a;
		this.c = this.e.c.g;
		this.d = this.e.c.d_4;
	}

	public static final Creator<k> CREATOR = new j();
	// -----------------------------------------------------------------------------------------------------------------
	//endregion
}
