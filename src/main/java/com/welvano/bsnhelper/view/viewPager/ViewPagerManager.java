/*
 * Holds one process-wide instance that installs page transformers on a ViewPager and replaces its
 * scroller to change the page-switch duration. Each transformer is created on first request and
 * then reused, so pagers given the same effect share one transformer object. The duration path
 * reaches ViewPager's private mScroller field by reflection and swaps in a shared
 * FixedSpeedScroller. destroy drops only that scroller, so the next duration call builds a fresh
 * one.
 */
package com.welvano.bsnhelper.view.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;

import com.welvano.bsnhelper.view.viewPager.pageTransformer.AccordionTransformer;
import com.welvano.bsnhelper.view.viewPager.pageTransformer.DepthPageTransformer;
import com.welvano.bsnhelper.view.viewPager.pageTransformer.FlipHorizontalTransformer;
import com.welvano.bsnhelper.view.viewPager.pageTransformer.RotateDownTransformer;
import com.welvano.bsnhelper.view.viewPager.pageTransformer.ZoomOutSlideTransformer;

import java.lang.reflect.Field;

public class ViewPagerManager {
	/**
	 * The scroller is shared by all pagers and kept between calls. The reflected Field is cached
	 * separately and looked up again only while it is still null.
	 */
	private static FixedSpeedScroller mScroller = null;
	private static Field mField = null;
	private static ViewPagerManager vpManager;
	private Context context;
	private DepthPageTransformer depthPageTransformer;
	private ZoomOutSlideTransformer zoomOutSlideTransformer;
	private FlipHorizontalTransformer flipHorizontalTransformer;
	private AccordionTransformer accordionTransformer;
	private RotateDownTransformer rotateDownTransformer;
	
	private ViewPagerManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the existing instance if there is one, ignoring the context passed on later calls.
	 * The scroller is therefore always built with the first caller's context.
	 */
	public static ViewPagerManager newInstence(Context context) {
		if (vpManager == null) {
			vpManager = new ViewPagerManager(context);
		}
		return vpManager;
	}
	
	/**
	 * Only the scroller is cleared; the cached Field, the instance and its transformers all
	 * remain.
	 */
	public static void destroy() {
		if (mScroller != null) {
			mScroller = null;
		}
	}
	
	/**
	 * The boolean goes to ViewPager.setPageTransformer as its reverse-drawing-order flag. The
	 * transformer is created on the first call and reused on later ones.
	 */
	public void setZoomOutSlideTransformer(ViewPager vp, boolean reverseDrawingOrder) {
		if (vpManager == null) {
			new NullPointerException("setZoomOutSlideTransformer on a null object");
		}
		if (zoomOutSlideTransformer == null) {
			zoomOutSlideTransformer = new ZoomOutSlideTransformer();
		}
       vp.setPageTransformer(reverseDrawingOrder, zoomOutSlideTransformer);
	}
	
	public void setDepthPageTransformer(ViewPager vp, boolean reverseDrawingOrder) {
		if (vpManager == null) {
			new NullPointerException("setDepthPageTransformer on a null object");
		}
		if (depthPageTransformer == null) {
			depthPageTransformer = new DepthPageTransformer();
		}
		
		// Installing a transformer replaces any transformer this pager had before, including one
		// set by another method of this class.
		vp.setPageTransformer(reverseDrawingOrder, depthPageTransformer);
	}
	
	public void setFlipHorizontalTransformer(ViewPager vp, boolean reverseDrawingOrder) {
		if (vpManager == null) {
			new NullPointerException("setDepthPageTransformer on a null object");
		}
		if (flipHorizontalTransformer == null) {
			flipHorizontalTransformer = new FlipHorizontalTransformer();
		}
		
		vp.setPageTransformer(reverseDrawingOrder, flipHorizontalTransformer);
	}
	
	public void setAccordionTransformer(ViewPager vp, boolean reverseDrawingOrder) {
		if (vpManager == null) {
			new NullPointerException("setDepthPageTransformer on a null object");
		}
		if (accordionTransformer == null) {
			accordionTransformer = new AccordionTransformer();
		}
		
		vp.setPageTransformer(reverseDrawingOrder, accordionTransformer);
	}
	
	public void setRotateDownTransformer(ViewPager vp, boolean reverseDrawingOrder) {
		if (vpManager == null) {
			new NullPointerException("setDepthPageTransformer on a null object");
		}
		if (rotateDownTransformer == null) {
			rotateDownTransformer = new RotateDownTransformer();
		}
		
		vp.setPageTransformer(reverseDrawingOrder, rotateDownTransformer);
	}
	
	
	/**
	 * 设置ViewPager滑动切换的时长
	 * @param vp
	 * @param time
	 */
	public void setViewPagerTransformDuration(ViewPager vp,final int time) {
		if (vpManager == null) {
			new NullPointerException("setViewPagerTransformDuration on a null object");
		}
		try {
			// getDeclaredField throws if ViewPager has no such field. The catch then logs the
			// error and the pager keeps its own scroller.
			if (mField == null) {
				mField = ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
			}
			
			if (mScroller == null) {
				// AccelerateInterpolator makes each scroll start slowly and speed up toward its
				// end.
				mScroller = new FixedSpeedScroller(context, new AccelerateInterpolator());
			}
			
			// The duration is set only when it differs from the current one. Every pager it is
			// installed on shares this one scroller and its duration.
			if (time != mScroller.getmDuration()) {
				mScroller.setmDuration(time);
			}
			// Writes the shared scroller into vp's private field, so vp no longer uses the
			// scroller it created itself.
			mField.set(vp, mScroller);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
