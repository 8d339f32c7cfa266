/*
 * Binds a list of comment items to ListView rows that show the commenter's avatar, name, rating,
 * time and text. Each row is inflated once, and its child views are cached in a ViewHolder stored
 * as the view's tag, so recycled rows skip the lookups. getView then fills every cached view from
 * the item at that position. Avatar URLs load through a BitmapUtils instance made in the
 * constructor.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltarex.bean.second.Comments.CommentItem;
import com.jaltarex.guidetalker.R;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CommAdapter extends BaseAdapter {

	/**
	 * Starts with a new empty ArrayList, so getCount returns 0 and no rows are drawn.
	 */
	public CommAdapter(Context context) {
		this(context, new ArrayList<CommentItem>());
	}

	private Context context;
	private List<CommentItem>  list;
	private BitmapUtils bitmapUtils;

	/**
	 * The list is kept by reference, not copied. A caller that changes it must call
	 * notifyDataSetChanged for the rows to follow.
	 */
	public CommAdapter(Context context, List<CommentItem>  list) {
		super();
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot, not to a comment, and
		// changes when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// five views are looked up only here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.eritem_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_avatar = (CircularImageView) convertView
					.findViewById(R.id.iv_avatar);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.ratingbar_guide = (RatingBar) convertView
					.findViewById(R.id.ratingbar_guide);
			viewHolder.tv_commenttime = (TextView) convertView
					.findViewById(R.id.tv_commenttime);
			viewHolder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentItem commentItem = list.get(position);
		viewHolder.tv_name.setText(commentItem.nickname);
		// Null or empty content is written as "", so a recycled row never keeps the previous
		// comment's text.
		if (!TextUtils.isEmpty(commentItem.content)) {
			viewHolder.tv_comment.setText(commentItem.content);
		} else {
			viewHolder.tv_comment.setText("");
		}
		viewHolder.tv_commenttime.setText(commentItem.time);
		// An empty avatar URL skips the image load and shows the default picture.
		if (!TextUtils.isEmpty(commentItem.avatar)) {
			bitmapUtils.display(viewHolder.iv_avatar, commentItem.avatar);
		} else {
			viewHolder.iv_avatar.setImageResource(R.drawable.portrait_default);
		}
		// score is a string parsed on every bind: "4.5" sets 4.5 stars, and a null or non-numeric
		// score throws from parseFloat.
		viewHolder.ratingbar_guide.setRating(Float
				.parseFloat(commentItem.score));
		return convertView;
	}

	/**
	 * Holds the child views found when a row is first inflated, so later binds only set their
	 * contents.
	 */
	static class ViewHolder {
		CircularImageView iv_avatar;
		TextView tv_name;
		TextView tv_comment;
		TextView tv_commenttime;
		RatingBar ratingbar_guide;
	}

}
