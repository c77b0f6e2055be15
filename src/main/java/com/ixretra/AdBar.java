/*
 * Builds a paged ad banner: a MyViewGroup pager fills the layout, and a PageControlView row of
 * indicator dots sits along the bottom. The dots are registered as the pager's page listener, so
 * they follow each scroll. Callers pass the ad metadata lists through setData, then call
 * addAdImage once per ad. Each of those calls adds a page, forwards the lists to the pager and
 * resets the dot count. showNext, showPrevious and AutoScrollTask wrap around the ends and all go
 * through scrollToPage, which rejects indexes outside the indicator's page count.
 */
package com.ixretra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantarel.R;
import com.lantarel.download.ImageTask;
import com.lantarel.menu.BaseActivity;
import com.image.BitmapUtils;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdBar extends RelativeLayout {

    public MyViewGroup pager;

	private Context context;
	private BaseActivity activity;
    private ArrayList adTypes=new ArrayList();
    private ArrayList adIds=new ArrayList();
    private ArrayList adContents=new ArrayList();
    private ArrayList adTitles=new ArrayList();
    private ArrayList adBookIds=new ArrayList();
    private  ArrayList adImagePaths=new ArrayList();
    /**
     * Static, so every AdBar shares it, and setData replaces it for all of them. It maps a full
     * image URL to a SoftReference of its bitmap.
     */
    private static HashMap imageCache = new HashMap();
	private PageControlView pageControl;

	public AdBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AdBar(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(final Context context) {
		this.context = context;
		pager = new MyViewGroup(context);
		pager.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		pageControl = new PageControlView(context); 
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pageControl.setLayoutParams(layoutParams);
		pageControl.setGravity(Gravity.CENTER);
		pageControl.setBackgroundResource(R.color.adbar);
		pageControl.setBackgroundResource(R.drawable.pagebg);
		addView(pager);
		addView(pageControl); 
     
		// pageCount is still 0 here, so this call only clears the indicator row.
		pageControl.updateIndicators(0);
		pager.setOnPageChangeListener(pageControl);


	}

	/**
	 * Schedules the first AutoScrollTask 10 seconds out, on a Handler bound to the calling
	 * thread's looper. The task reposts itself every 10 seconds until it sees autoScrollPaused
	 * set; after that the chain ends and only another call here restarts it.
	 */
	public final void startAutoScroll() {
		Handler handler=new Handler();
		handler.postDelayed(new AutoScrollTask(this,handler),
				10000);
	}
	public boolean autoScrollPaused = false;
	public final void scrollToPage(final int page) {
		// With 3 ads the indicator count is 3, so page 3 or -1 is ignored and the pager does not
		// move.
		if (pager != null && page >= 0 && page < pageControl.getPageCount()) {
			pager.scrollToPage(page);
		}
	}
	  /**
	   * Keeps the caller's lists by reference rather than copying them. The List parameters are
	   * cast, so they must really be ArrayLists. This must run before addAdImage, which hands
	   * these fields to the pager.
	   */
	  public final void  setData(BaseActivity activity,List adBookIds,ArrayList adIds,ArrayList adTypes,List adContents,
	    		List adTitles,ArrayList adImagePaths,HashMap imageCache){
          this.activity=activity;
	    	this.adIds=adIds;
            this.adTypes=adTypes;
            this.adTitles=(ArrayList) adTitles;
            this.adContents=(ArrayList) adContents;
            this.adBookIds=(ArrayList) adBookIds;
            this.adImagePaths=adImagePaths;
            AdBar.imageCache=imageCache;
	    }
	/**
	 * Appends one page showing the default drawable. It then recounts the dots from the pager's
	 * children and highlights page 0, whatever page the pager is currently on.
	 */
	public final void addAdImage(final String imgUrl,String title) {
		ImageView adImage  = new ImageView(this.context);
		adImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ad_default));		
		adImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		pager.addView(adImage);
        pager.setData(activity,adBookIds, adIds, adTypes,adContents,adTitles,adImagePaths);
 		pageControl.setPageCount(pager.getChildCount());
		pageControl.updateIndicators(0);
        pager.setOnPageChangeListener(pageControl);
        // Long URLs are loaded from memory, then SD card, then network; otherwise the title is drawn on the default image
        if(AppUtils.enabled){
         if(imgUrl.length()>35){
        	 // The URL goes on the view's tag, and the drawing-cache flag marks a view whose
        	 // download has started, so the check below skips views already being fetched.
        	 adImage.setTag(imgUrl);
        	 if(!adImage.isDrawingCacheEnabled()){
					// This memory cache is keyed by the full URL, not by its last segment.
					if (imageCache.containsKey(imgUrl)) {
						SoftReference f = (SoftReference) imageCache.get(imgUrl);
						adImage.setImageBitmap((Bitmap)f.get());
					}else{
							// The disk copy is looked up by the URL's last segment inside
							// AppUtils.imageDir. A non-null decode is also put into the memory
							// cache before it is shown.
							if(AppUtils.fileExists(AppUtils.imageDir, AppUtils.lastSegmentValue(imgUrl))){
								Log.d("aone", "HUANCUN");
								Bitmap b=BitmapFactory.decodeFile(AppUtils.imageDir+"/"+AppUtils.lastSegmentValue(imgUrl));
								 if(b!=null){
								SoftReference sr=new SoftReference(b);
								imageCache.put(imgUrl, sr);
								 }
								adImage.setImageBitmap(b);
							}else{
							try{
								Log.d("aone", "XIAZAI");
								// Fetches asynchronously, passing the shared cache so the
								// downloaded bitmap can be stored against this URL.
								ImageTask imageTask = new ImageTask(imgUrl,1,imageCache); 
								imageTask.execute(adImage);
								adImage.setDrawingCacheEnabled(true);
							}catch(Exception e){
								e.printStackTrace();
							}
					}

				}
			}
		}else{
			// Short URLs fall here. The default drawable's bitmap gets the title drawn on it with
			// factor 2.0F, and the result replaces the image.
			Bitmap b=((BitmapDrawable) adImage.getDrawable()).getBitmap();
			Bitmap bitmap= BitmapUtils.drawTextOnBitmap(b, title, 2.0F);
			adImage.setImageBitmap(bitmap);
		}
		}else{
				// With AppUtils.enabled off, no image is fetched and every ad shows its title on
				// the default bitmap.
				Bitmap b = ((BitmapDrawable) adImage.getDrawable()).getBitmap();
				Bitmap bitmap = BitmapUtils.drawTextOnBitmap(b, title, 2.0F);
				adImage.setImageBitmap(bitmap);}
	}


	public final void showPrevious() {
		int count = pager.getChildCount();
		int curIndex = pager.getCurrentPage();
		int prevIndex = curIndex - 1;
		// Wraps from the first page to the last: with 4 pages on page 0, prevIndex is -1 and
		// becomes 3.
		prevIndex = prevIndex < 0 ? count - 1 : prevIndex;
		scrollToPage(prevIndex);
	}

	public final void showNext() {
		int count = pager.getChildCount();
		int curIndex = pager.getCurrentPage();
		int nextIndex = curIndex + 1;
		// Wraps from the last page to the first: with 4 pages on page 3, nextIndex 4 becomes 0.
		nextIndex = nextIndex >= count ? 0 : nextIndex;
		scrollToPage(nextIndex);
	}
	
}
