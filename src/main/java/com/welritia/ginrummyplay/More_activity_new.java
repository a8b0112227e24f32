/*
 * Shows the "game.more" array of the promotion feed as a list. onCreate parses AppConfig's
 * configJson into games, and the inner GameAdapter reads that array for the count, the items and
 * each row's title and image. A tap on a row opens a store details page built from that entry's
 * "pn" value. Images load through the Universal Image Loader singleton, which is initialised with
 * defaults before any row asks for one.
 */
package com.welritia.ginrummyplay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.ImmersiveActivity;

/** The list of the publisher's other games, the "game.more" list of the promotion feed; a tap opens its store page. */
public class More_activity_new extends ImmersiveActivity {
	/**
	 * Starts as an empty array, so if parsing fails the adapter reports zero rows instead of
	 * hitting a null.
	 */
	JSONArray games = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		// The loader is shared by the whole app; it is set up only on first use, and displayImage
		// needs it set up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		try {
			games = new JSONObject(AppConfig.getInstance().configJson).getJSONObject("game").getJSONArray("more");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListView list = findViewById(R.id.more_list);
		list.setAdapter(new GameAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + games.optJSONObject(position).optString("pn")));
				startActivity(intent);
			}
		});
	}

	class GameAdapter extends BaseAdapter {
		class GameViewHolder {
			ImageView image;
			TextView title;
			ProgressBar progressBar;
		}

		public int getCount() {
			return games.length();
		}

		public Object getItem(int position) {
			return games.optJSONObject(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GameViewHolder holder;
			// Rows are recycled: a row is inflated only when none is passed in, and its holder is
			// kept in the tag so reused rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.more_row, parent, false);
				holder = new GameViewHolder();
				holder.image = convertView.findViewById(R.id.more_image);
				holder.title = convertView.findViewById(R.id.more_title);
				holder.progressBar = convertView.findViewById(R.id.more_progress);
				convertView.setTag(holder);
			} else {
				holder = (GameViewHolder) convertView.getTag();
			}
			JSONObject game = games.optJSONObject(position);
			holder.title.setText(game.optString("title"));
			// The bar is shown again on every bind because a reused row may have hidden it; the
			// listener gets this row's holder so it can reach the bar.
			holder.progressBar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(game.optString("image"), holder.image, new MoreImageLoadListener(this, holder));
			return convertView;
		}
	}
}
