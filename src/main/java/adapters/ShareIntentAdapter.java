/*
 * Lists apps that can handle a share, each row showing an app's label and icon taken from a
 * ResolveInfo item.
 */
package adapters;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.ginrummyplay.R;

import utils.AppConfig;

public class ShareIntentAdapter extends ArrayAdapter {

	private Activity activity;
	/**
	 * Every element must be a ResolveInfo, because getView casts it without a check.
	 */
	private Object[] items;
	private AppConfig settings;
	
	public ShareIntentAdapter(Activity activity, int listlayout, Object[] info) {
		super(activity, listlayout, info);
		settings = AppConfig.getInstance();
		
		this.activity = activity;
		this.items = info;
	}
	

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
    	   
        LayoutInflater inflater = activity.getLayoutInflater();
        
        // A new row is inflated on each call; convertView is not reused.
        View view = inflater.inflate(R.layout.adaptershareintent, null);

        TextView textView = view.findViewById(R.id.textadaptermm);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,settings.getScaledSize(28));
        textView.setTypeface(settings.font, Typeface.BOLD);
        // The label belongs to the whole application rather than the single activity, and it is
        // loaded through the activity's PackageManager.
        textView.setText(((ResolveInfo) items[pos]).activityInfo.applicationInfo.loadLabel( activity.getPackageManager()).toString());

        ImageView imageView = view.findViewById(R.id.logomm);
        
        ImageView selectedView = view.findViewById(R.id.Colledcted);
        // The selection mark starts hidden on every row.
        selectedView.setVisibility(View.INVISIBLE);
        imageView.setImageDrawable(((ResolveInfo) items[pos]).activityInfo.applicationInfo.loadIcon( activity.getPackageManager()));        

        return view;
    }

}
