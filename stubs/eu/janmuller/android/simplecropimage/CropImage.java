package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

/**
 * Stand-in for the crop screen of a library that no registry serves. It crops the picture at
 * "image-path1" to "aspectX":"aspectY" around its centre, writes it to "image-path" and returns
 * that path as "image-path" with RESULT_OK; it returns RESULT_CANCELED when the picture can't be read.
 */
public class CropImage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String out = in.getStringExtra("image-path");
		Bitmap source = BitmapFactory.decodeFile(in.getStringExtra("image-path1"));
		if (source == null || out == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int ax = Math.max(1, in.getIntExtra("aspectX", 1));
		int ay = Math.max(1, in.getIntExtra("aspectY", 1));
		int w = source.getWidth(), h = source.getHeight();
		if (w * ay > h * ax) {
			w = h * ax / ay;
		} else {
			h = w * ay / ax;
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
		try (FileOutputStream stream = new FileOutputStream(out)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			setResult(RESULT_OK, new Intent().putExtra("image-path", out));
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
