/*
 * Adapter for a list of traffic feed items; each row shows the item's text in orange, its
 * timestamp and a Facebook share icon. Tapping the icon stores that row's item in the feed field.
 * If a Facebook session is already open, the feed dialog opens at once. Otherwise a session is
 * opened, and its callback, once the session is open, fetches the user and then shows the dialog
 * with the stored item. The item list is a static field shared by every instance, and both the
 * constructor and refreshList replace it.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.norvobex.hawkwrl.DAO.TrafficFeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrafficAdapter  extends BaseAdapter {
	
	Context context;
	/**
	 * Static, so a new adapter or a call to refreshList replaces the list that all instances read.
	 */
	public static ArrayList<TrafficFeed> jary = new ArrayList<TrafficFeed>();
	private String data;
	private TrafficFeed feed;
	private String text;
	
	public TrafficAdapter( Context context,ArrayList<TrafficFeed> feeds) {		
		this.context = context;
		TrafficAdapter.jary = feeds;
	}

	@Override
	public int getCount() {		
		return jary.size();
	}

	@Override
	public Object getItem(int position) {		
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.trafficfeed, null);
		TextView reporttext=(TextView)view.findViewById(R.id.textTrafficFeed);
		TextView datetxt=(TextView)view.findViewById(R.id.textViewtrafficDate);
		ImageView view1 = (ImageView) view.findViewById(R.id.imageViewTraffic);
		ImageView fb = (ImageView) view.findViewById(R.id.imageViewfbshare);
		
		// data and text are overwritten for each row drawn, so they hold the last row built rather
		// than the tapped one; the click handler reads its item from the view's tag instead.
		TrafficFeed rowFeed = jary.get(position);
		data = rowFeed.toString();
		text = rowFeed.text;
		// The font tag sets the colour and is never closed, so Html.fromHtml applies it to the
		// whole feed text.
		reporttext.setText(Html.fromHtml("<font color=#fc8d05>"  + rowFeed.text));
		datetxt.setText(rowFeed.timeStamp);
		// Tagging the icon with its item lets the listener find out which row was tapped.
		fb.setTag(rowFeed);
		
		fb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
					// feed must be set here before any session callback runs, because
					// mFacebookCallback reads feed.text once login completes.
					feed = (TrafficFeed)v.getTag();
					
					
				  if (Session.getActiveSession()!=null && Session.getActiveSession().isOpened()) {
						publishFeedDialog(feed.text);
					} else {
					Session session = Session.getActiveSession();
					if(session != null)
					{
						// A session that exists but is neither opened nor closed is opened for
						// read in place; a closed session, or no session at all, leads to a new
						// active session with the login UI allowed (true).
						if(!session.isOpened() && !session.isClosed())
						{
							// The casts to Activity require this adapter to be built with an
							// Activity as its context.
							session.openForRead(new Session.OpenRequest((Activity) context).setCallback(mFacebookCallback));
						}
						else
						{
							Session.openActiveSession((Activity) context, true, mFacebookCallback);
						}
					}	
					else
					{
						Session.openActiveSession((Activity) context, true, mFacebookCallback);
					}
				}				
			}
		});
		
		return view;
	}
	
	/**
	 * Swaps in the new list and asks TrafficFeedActivity's static adapter to redraw, so that
	 * activity must already have been created; it then updates the empty-list message.
	 */
	public void refreshList(ArrayList<TrafficFeed> feeds) {
	
		TrafficAdapter.jary = feeds;
		TrafficFeedActivity.adapter.notifyDataSetChanged();
		TrafficFeedActivity.checkTextVisibility();
		
	}
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	/**
	 * Runs on each session state change, but only an opened state goes on: it requests the current
	 * user and shows the dialog once that request completes, whatever the request's outcome.
	 */
	private Session.StatusCallback mFacebookCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {	
			if (state.isOpened()) {
				String facebookToken = session.getAccessToken();

				Log.i("MainActivityFaceBook", "Session opened");

				Request.newMeRequest(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								
								publishFeedDialog(feed.text);

							}
						}).executeAsync();
			}
		}
	};
	
	/**
	 * Builds a feed dialog on the active session with a fixed name, caption, link and picture and
	 * the given text as the description; the listener reports success only when a post_id comes
	 * back.
	 */
	private void publishFeedDialog(String text) {
		Bundle params = new Bundle();
		params.putString("name", "Hawk Eye");
		params.putString("caption", "Traffic Update.");
		params.putString("description",text);
		params.putString("link", "https://play.google.com/store/apps/details?id=com.norvobex.hawkeye");
		// The picture URL is the server base from AppConstants followed by the logo path.
		params.putString("picture", AppConstants.URL_norvobex1+"images/hawkeyelogo.png");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder((Activity) context,
				Session.getActiveSession(), params)).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText((Activity) context,
										"Posted successfully ",
										Toast.LENGTH_SHORT).show();
							} else {
								// User clicked the Cancel button
								Toast.makeText((Activity) context,
										"Publish cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText((Activity) context,
									"Publish cancelled", Toast.LENGTH_SHORT)
									.show();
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
