package d.b.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the billing library (not rebuilt here): reads a purchase back from a parcel. */
class j implements Parcelable.Creator<k> {
	@Override
	public k createFromParcel(Parcel source) {
		return new k(source);
	}

	@Override
	public k[] newArray(int size) {
		return new k[size];
	}
}
