/*
 * Shows one image for the HawkFeed passed under the extra key data, loading its local file path
 * through Picasso. The intent must carry extras, and a missing feed or file location leaves the
 * view empty.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.norvobex.hawkwrl.DAO.HawkFeed;
import com.squareup.picasso.Picasso;

import java.io.File;

public class FullImageActivity extends Activity {

	ImageView imgFull;
	HawkFeed hawkFeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image);

		imgFull = (ImageView) findViewById(R.id.imageFull);

		hawkFeed = (HawkFeed) getIntent().getExtras().getSerializable("data");
		if (hawkFeed != null) {
			String imageLocation = hawkFeed.fileLocation;
			if (imageLocation != null) {
				imageLocation = imageLocation.replaceAll(" ", "\\ ");
				Uri uri = Uri.fromFile(new File(imageLocation));
				// RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves
				// the memory a large image needs.
				Picasso.with(this).load(uri)
				.config(Bitmap.Config.RGB_565)
				.into(imgFull);
			}
		}
	}

}
