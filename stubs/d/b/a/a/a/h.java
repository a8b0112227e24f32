/*
 * Parcels a signed purchase, signature then purchase fields, read back in that same order.
 */
package d.b.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** Stand-in for the billing library (not rebuilt here): a purchase with its signature. */
public class h implements Parcelable {
	/** signature */
	public final String b;
	/** purchase data */
	public final g c;

	public h(g c, String b) {
		this.c = c;
		this.b = b;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(b);
		dest.writeString(c.a);
		dest.writeString(c.c);
		dest.writeString(c.g);
		dest.writeLong(c.d_4.getTime());
		dest.writeString(c.e.name());
	}

	public static final Creator<h> CREATOR = new Creator<h>() {
		@Override
		public h createFromParcel(Parcel in) {
			String b = in.readString();
			return new h(new g(in.readString(), in.readString(), in.readString(), new Date(in.readLong()),
					i.valueOf(in.readString())), b);
		}

		@Override
		public h[] newArray(int size) {
			return new h[size];
		}
	};
}
