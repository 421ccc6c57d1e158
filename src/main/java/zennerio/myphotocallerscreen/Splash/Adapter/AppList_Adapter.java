/*
 * Adapts three parallel string lists to list rows. Each row shows the name at its position as text
 * and loads the icon string at the same position through Glide, while the link list only sets the
 * row count.
 */
package zennerio.myphotocallerscreen.Splash.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zennerio.myphotocallerscreen.R;

import java.util.ArrayList;

public class AppList_Adapter extends BaseAdapter {
	private Activity activity;
	private static LayoutInflater inflater = null;
	ArrayList<String> dLink = new ArrayList<String>();
	ArrayList<String> dName = new ArrayList<String>();
	ArrayList<String> dIcon = new ArrayList<String>();
	 int width;
	SparseBooleanArray mSparseBooleanArray;

	/**
	 * The lists are kept as passed. dName and dIcon must be at least as long as dLink, or getView
	 * fails for later positions.
	 */
	public AppList_Adapter(Activity activity, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {

		this.activity = activity;
		this.dLink = dLink;
		this.dName = dName;
		this.dIcon =dIcon;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mSparseBooleanArray = new SparseBooleanArray(this.dLink.size());
	}


	public int getCount() {

		return dLink.size();

	}

	/**
	 * Returns the position itself rather than list data, so getItem(3) is 3.
	 */
	public Object getItem(int position) { return position; }

	public long getItemId(int position) { return position; }

	static class ViewHolder {
		private TextView txtname;
		private ImageView imgIcon;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;

		width = activity.getResources().getDisplayMetrics().widthPixels;

		// A row is inflated only when no recycled view is offered. A recycled view carries its
		// ViewHolder in its tag, which avoids repeated findViewById calls.
		if (view == null) {

			view = LayoutInflater.from(activity).inflate(
					R.layout.list_appstore, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.imgIcon = (ImageView)view.findViewById(R.id.imglogo);
			viewHolder.txtname = (TextView) view.findViewById(R.id.txtname);
			
			view.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) view.getTag();

		viewHolder.txtname.setText(dName.get(position));
		// Selecting the text view lets a marquee ellipsize setting, if the row layout has one,
		// scroll long names.
		viewHolder.txtname.setSelected(true) ;
		// The launcher icon shows until Glide finishes. Because the ImageView is recycled, into()
		// also replaces any earlier load for that view.
		Glide.with(activity).load(dIcon.get(position)).placeholder(R.mipmap.ic_launcher).into(viewHolder.imgIcon);

		System.gc();
		return view;
	}


}
