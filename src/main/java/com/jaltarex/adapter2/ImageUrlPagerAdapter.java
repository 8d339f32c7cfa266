/*
 * Feeds a carousel pager one ImageView per page, loading each page's picture from a URL list
 * through BitmapUtils, with a default banner as the failure image. In infinite-loop mode getCount
 * reports Integer.MAX_VALUE, and getPosition folds each page index back into the list with a
 * modulo so paging can go on past the last image. When given an existing view, getView reads the
 * ViewHolder from its tag, so it expects a view it created itself. setInfiniteLoop returns this so
 * it can be chained after construction.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ListUtils;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.List;

/**
 * 图片轮播Pagerview适配器，继承了RecyclingPagerAdapter类
 */
public abstract class ImageUrlPagerAdapter extends RecyclingPagerAdapter {

    /**
     * Holds the page's ImageView, which is also the page view itself.
     */
    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * 图片url的集合
     */
    private List<String> imageUrlList;
    private Context context;
    private int size;
    private boolean isInfiniteLoop;

    private BitmapUtils bitmapUtils;

    /**
     * @param context
     * @param imageUrlList
     *            图片url的集合
     */
    public ImageUrlPagerAdapter(Context context, List<String> imageUrlList) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        // size is read once here and stays the modulus that getPosition uses.
        this.size = ListUtils.getSize(imageUrlList);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.erdefaultbanner);
        // Looping is off until setInfiniteLoop(true) is called, so by default the count equals the
        // list size.
        isInfiniteLoop = false;
        setMaxListSize(imageUrlList.size());
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils
                .getSize(imageUrlList);
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // With 3 URLs in loop mode, page 7 maps to 7 % 3 = 1, the second URL; outside loop mode
        // the page index is used as is.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A new page is a bare ImageView that serves as the page view, with its holder stored as
        // the tag for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            ImageView imageView = new ImageView(context);
            view = imageView;
            holder.imageView = imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Centre-crop fills the whole page and trims whatever overflows, so pictures of any shape
        // cover the banner.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bitmapUtils.display(holder.imageView, imageUrlList
                .get(getPosition(position)),new DefaultBitmapLoadCallBack<ImageView>(){
                	
                	 // A failed load shows a network toast, then passes the same arguments on to
                	 // the default callback's own failure handling.
                	 @Override
                     public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    	 UIUtils.showToastSafe("网络状况不佳, 请检查网络");
                    	 super.onLoadFailed(container, uri, drawable);
                     }
                	
                });
        return view;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can chain right after the constructor.
     */
    public ImageUrlPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
