/*
 * Backs a list of stored feed entries with rows that show text, time, a thumbnail and action icons
 * that depend on each entry's feedType. Each row can share its text to Facebook, download its
 * file, play a video or open the image full screen. getView stores the entry in each button's tag,
 * so the click listeners read the entry from the clicked view rather than from a position.
 * Downloads run in MyDownLoadAsync, which streams to a temp file in a Venture folder on external
 * storage, renames it, saves the path through DatabaseHelper and then updates the row's icons.
 * Sharing goes to publishFeedDialog at once when the active Session is open; otherwise a session
 * is opened and its callback publishes the last clicked entry, kept in feed.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.norvobex.hawkwrl.DAO.HawkFeed;
import com.norvobex.hawkwrl.database.DatabaseHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
	Context context;
	/**
	 * Static, so every adapter instance and refreshList share one list; the array constructor
	 * replaces it, while the context-only constructor keeps whatever list was last set.
	 */
	public static ArrayList<HawkFeed> jary = new ArrayList<HawkFeed>();
	/**
	 * Entry whose share icon was clicked last; mFacebookCallback reads it once a session opens, so
	 * it must be set before the login flow finishes.
	 */
	private HawkFeed feed;
	DatabaseHelper db;

	public NotificationAdapter(Context context, ArrayList<HawkFeed> ary) {
		super();
		this.context = context;
		jary = ary;

	}

	/**
	 * Leaves jary as it stands, so getCount and getView show the list set by an earlier
	 * constructor or by refreshList.
	 */
	public NotificationAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return jary.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HawkFeed; code that needs the entry reads jary
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused: a new row is inflated on every call, so the tags and
		// listeners below are attached to a fresh view each time.
		view = mInflater.inflate(R.layout.notification_item, null);
		// Recreated for each row bound; MyDownLoadAsync stores the file location through this
		// field, so it uses the helper from the latest getView call.
		db = new DatabaseHelper(context);
		TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		ImageView imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
		ImageView imgFull = (ImageView) view.findViewById(R.id.imgFull);
		ImageView imgDownload = (ImageView) view
				.findViewById(R.id.imgDownload);
		
		ImageView fb = (ImageView) view.findViewById(R.id.imageViewfbshareNotify);
		TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
		
		// The field jobj is overwritten by the next row bound, which is why each listener reads
		// the entry from its view's tag instead.
		jobj = jary.get(position);
		fb.setTag(jobj);
		fb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				feed = (HawkFeed) arg0.getTag();
				Session session = Session.getActiveSession();
				// With an open session the dialog shows at once; otherwise a session is opened and
				// mFacebookCallback shows the dialog when it reports an opened state.
				if (session != null && session.isOpened()){
					publishFeedDialog(feed.text);	
				}
				else
				{
					session = Session.getActiveSession();
					if (session != null) {
					
					        // A session that exists but is neither opened nor closed is opened for
					        // read in place; a closed or absent session is replaced through
					        // openActiveSession with login UI allowed.
					        if (!session.isOpened() && !session.isClosed()) {
					            session.openForRead(new Session.OpenRequest((Activity) context)
					                    .setCallback(mFacebookCallback));
					        } else {
					            Session.openActiveSession((Activity) context, true, mFacebookCallback);
							
					        }
					    } else {
					        Session.openActiveSession((Activity) context, true, mFacebookCallback);
							
					    }
				}
				
				
			}
		});

		// feedType 1 shows the full image and download icons but no play icon; once fileLocation
		// is set the download icon is hidden, which also enables the full-screen click.
		if (jobj.feedType == 1) {
			

			imgPlay.setVisibility(View.GONE);
			imgDownload.setVisibility(View.VISIBLE);
			imgFull.setVisibility(View.VISIBLE);

			if (jobj.thumbUrl != null && jobj.thumbUrl.length() > 0) {

				setThumbImage(jobj.thumbUrl, imgFull);
			}
			if (jobj.fileLocation != null && jobj.fileLocation.length() > 0) {

				imgDownload.setVisibility(View.GONE);
				imgPlay.setVisibility(View.GONE);
				imgFull.setVisibility(View.VISIBLE);
			}

			tvDesc.setText(jobj.text);
			tvTime.setText(jobj.timeStamp);

		} else if (jobj.feedType == 2) {

			
			// feedType 2 differs from type 1 only in that the play icon becomes visible once a
			// local fileLocation exists.
			imgPlay.setVisibility(View.GONE);
			imgDownload.setVisibility(View.VISIBLE);
			imgFull.setVisibility(View.VISIBLE);

			if (jobj.thumbUrl != null && jobj.thumbUrl.length() > 0) {

				setThumbImage(jobj.thumbUrl, imgFull);
			}
			if (jobj.fileLocation != null && jobj.fileLocation.length() > 0) {

				imgDownload.setVisibility(View.GONE);
				imgPlay.setVisibility(View.VISIBLE);
				imgFull.setVisibility(View.VISIBLE);
			}

			text = jobj.text;

			tvDesc.setText(jobj.text);
			tvTime.setText(jobj.timeStamp);

		} else if (jobj.feedType == 3) {
			// feedType 3 is text only; any other feedType sets no text and leaves the icons as
			// inflated.
			imgPlay.setVisibility(View.GONE);
			imgFull.setVisibility(View.GONE);
			imgDownload.setVisibility(View.GONE);

			tvDesc.setText(jobj.text);
			tvTime.setText(jobj.timeStamp);

			

		}

		data = jobj.toString();
		imgFull.setTag(jobj);
		imgDownload.setTag(jobj);
		imgPlay.setTag(jobj);
		imgPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HawkFeed jobj = (HawkFeed) v.getTag();
				if (jobj != null) {

					String videoPath = jobj.fileLocation;

					if (videoPath != null) {

						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(videoPath));
						intent.setDataAndType(Uri.parse(videoPath), "video/*");
						context.startActivity(intent);
					}
				}
			}
		});
		imgDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HawkFeed jobj = (HawkFeed) v.getTag();
				if (jobj != null) {
					// Each click starts a new task; the row's views go with it so onPostExecute
					// can update this row.
					if (jobj.fileUrl != null) {
						new MyDownLoadAsync(jobj.fileUrl, jobj.text,
								imgDownload, jobj, imgFull, imgPlay).execute();
					}
				}
			}
		});

		imgFull.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A hidden download icon means a local copy exists, set in getView or after a
				// download, so full screen opens only for downloaded entries.
				if (imgDownload.getVisibility() == View.GONE) {

					HawkFeed jobj = (HawkFeed) v.getTag();
					if (jobj != null) {
						Intent in = new Intent(context,
								FullImageActivity.class);
						in.putExtra("data", jobj);
						context.startActivity(in);
					}
				}
			}
		});
		return view;
	}

	private void setThumbImage(String imageUrl, ImageView img) {
		// Picasso loads asynchronously into the view, showing the launcher icon while loading and
		// when loading fails.
		Picasso.with(context).load(imageUrl).placeholder(R.drawable.ic_launcher)
				.error(R.drawable.ic_launcher).into(img);
	}

	String data;
	private HawkFeed jobj;
	ProgressBar pbar;
	/**
	 * Kept on the adapter rather than the task; each download resets it to 0 before reading.
	 */
	public int downloadedSize;

	/**
	 * Downloads hawkfeed's file in the background while a horizontal ProgressDialog shows 0 to
	 * 100; only onPostExecute touches the row's views.
	 */
	public class MyDownLoadAsync extends AsyncTask<String, String, String> {
		/**
		 * Holds the entry's fileUrl for images and videos alike; the text from its last '.' onward
		 * becomes the saved file's extension.
		 */
		String imageUrl;
		String title;
		ImageView imgDownload;
		HawkFeed hawkfeed;
		private ImageView imgFull;
		ImageView imgPlay;
		ProgressDialog pdailog;
		String filename;
		String fileLocation;

		public MyDownLoadAsync(String imageUrl, String title,
				ImageView imgDownload, HawkFeed hawk, ImageView imgFull,
				ImageView imgPlay) {
			this.imageUrl = imageUrl;
			this.title = title;
			this.imgDownload = imgDownload;
			this.hawkfeed = hawk;
			this.imgFull = imgFull;
			this.imgPlay = imgPlay;

		}

		@Override
		protected String doInBackground(String... arg0) {
			if (imageUrl != null) {
				// Throws StringIndexOutOfBoundsException if the URL has no '.'; the try below does
				// not cover it.
				String extension = imageUrl.substring(imageUrl
						.lastIndexOf('.'));

				if (AppConstants.checkSDCardAvailability()) {

					// Both types name the file by the current time in milliseconds plus the URL
					// extension, so a URL ending in clip.mp4 gives the millisecond count followed
					// by .mp4.
					if (hawkfeed.feedType == 1) {

						filename = System.currentTimeMillis()
								+ extension.trim();
					} else if (hawkfeed.feedType == 2) {
						filename = System.currentTimeMillis()
								+ extension.trim();

					}
					File extStorage = new File(Environment
							.getExternalStorageDirectory()
							+ "/Venture");

					File outputFile = new File(extStorage, filename);
					if (!extStorage.exists()) {
						boolean b = extStorage.mkdirs();
					}
					try {
						// Bytes go first to a fixed tempFile name, so a partial download never
						// appears under the final name.
						File tmpOutputfile = new File(extStorage, "tempFile");
						URL url = new URL(imageUrl);

						HttpURLConnection urlConnection = (HttpURLConnection) url
								.openConnection();
						// HEAD fetches only the length; the GET needs a fresh connection. Without
						// a 200 answer nothing is downloaded, fileLocation stays null and
						// onPostExecute shows the error toast.
						urlConnection.setRequestMethod("HEAD");
						if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							// getContentLength gives -1 when the server sends no length, and the
							// size check below then never matches.
							int lengthOfFile = urlConnection.getContentLength();
							Log.d("ERF", "Length of file: " + lengthOfFile);
							urlConnection.disconnect();

							urlConnection = (HttpURLConnection) url
									.openConnection();
							urlConnection.setRequestMethod("GET");
							FileOutputStream fileOutputStream = new FileOutputStream(
									tmpOutputfile);
							InputStream inputStream = urlConnection
									.getInputStream();
							downloadedSize = 0;
							byte[] buffer = new byte[1024];
							int bufferLength = 0;
							// read returns -1 at end of stream; the loop also stops on a 0-byte
							// read.
							while ((bufferLength = inputStream.read(buffer)) > 0) {
								fileOutputStream
										.write(buffer, 0, bufferLength);
								downloadedSize += bufferLength;
								// Integer percent, e.g. 512000 bytes of 1024000 gives 50; the
								// product is a long, so large files do not overflow it.
								publishProgress("" + downloadedSize * 100L
										/ lengthOfFile);

							}

							// Rename only when the byte count matches the HEAD length; otherwise
							// the data stays in tempFile and no place is stored.
							if (tmpOutputfile.length() == lengthOfFile) {
								boolean isFileRenamed = tmpOutputfile
										.renameTo(outputFile);
								if (isFileRenamed) {
									tmpOutputfile.delete();
									fileLocation = outputFile.getPath();
									// Persists the path under feedId, so entries loaded from the
									// database later carry it and their rows hide the download
									// icon.
									db.updateFileLocation(hawkfeed.feedId,
											fileLocation);
								}

							}
							// Not reached if a read or write throws, so the streams stay open in
							// that case.
							fileOutputStream.close();
							inputStream.close();
							urlConnection.disconnect();

						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			// The result is always null; onPostExecute judges success from fileLocation instead.
			return null;
		}

		@Override
		protected void onPreExecute() {

			pdailog = new ProgressDialog(context);
			pdailog.setMessage("Please wait some time for downloading.....");
			pdailog.setIndeterminate(false);
			pdailog.setMax(100);
			pdailog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Cancelling only dismisses the dialog; the download keeps running.
			pdailog.setCancelable(true);
			pdailog.show();

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			pdailog.dismiss();
			// fileLocation is set only once this task's file is stored under its final name.
			if (fileLocation != null && fileLocation.length() > 0) {
				// The 200 is passed as a duration constant, not milliseconds.
				Toast.makeText(context, "downloading Completed", 200).show();
				imgDownload.setVisibility(View.GONE);
				// hawkfeed is the same object held in jary and the row's tags, so a later rebind
				// of this row shows it as downloaded.
				hawkfeed.fileLocation = fileLocation;
				imgFull.setTag(hawkfeed);
				if (hawkfeed.feedType == 2) {

					imgPlay.setVisibility(View.VISIBLE);
				}

			} else {
				Toast.makeText(context, "Server response error", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Each value is the integer percent string from doInBackground, matching the dialog's
			// max of 100.
			pdailog.setProgress(Integer.parseInt(values[0]));

		}
	}

	/**
	 * The parameter shadows the field, but this.jary still sets the shared static list. It then
	 * notifies the activity's static adapter, not necessarily this instance, so
	 * NotificationFeedActivity must have run onCreate first.
	 */
	public void refreshList(ArrayList<HawkFeed> jary) {
		this.jary = jary;
		NotificationFeedActivity.adapter.notifyDataSetChanged();
		NotificationFeedActivity.checkTextVisibility();
	}
	String text;
	/**
	 * Called for each state change of the session being opened; only opened states continue, with
	 * a /me request whose completion shows the dialog for feed whatever the response.
	 */
	private Session.StatusCallback mFacebookCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {

				Log.i("MainActivityFaceBook", "Session opened");

				Request.newMeRequest(session, new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {

						publishFeedDialog(feed.text);

					}

				}).executeAsync();

			}

			
		}
	};
	
	/**
	 * Builds a Facebook feed dialog on the active session with a fixed name, caption, store link
	 * and logo, and the entry text as description; the listener only shows a toast for posted,
	 * cancelled or failed.
	 */
	private void publishFeedDialog(String message) {
		Bundle params = new Bundle();
		params.putString("name", "Hawk Eye");
		params.putString("caption", "Notification .");
		
		params.putString("description", message);
		
		params.putString("link",
				"https://play.google.com/store/apps/details?id=com.example.hawkeye");
		params.putString(
				"picture",
				AppConstants.URL_norvobex1
						+ "images/hawkeyelogo.png");
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder((Activity) context,
				Session.getActiveSession(), params)).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error == null) {
							// When the story is posted, echo the success.
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText((Activity) context,
										"Posted successfully ", Toast.LENGTH_SHORT)
										.show();

							} else {
								// User clicked the Cancel button
								Toast.makeText((Activity) context,
										"Publish cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText((Activity) context, "Publish cancelled",
									Toast.LENGTH_SHORT).show();
						} else {
							// Generic, ex: network error
							Toast.makeText((Activity) context,
									"Error posting story", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}).build();
		feedDialog.show();
	}

}
