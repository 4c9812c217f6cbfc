/*
 * Builds a full-screen 2D loading overlay on top of a UnityPlayer view: a FrameAnimation plus
 * optional bottom text. The constructor picks the loading directory by device and caches the
 * loading status and type. Type 2 sends every resource read to the APK's LoadingRes assets; any
 * other type reads config.txt and frames from the filesystem directory. init1 fills the text
 * settings that executeLayout reads. executeLayout creates the animation that init2 and
 * changeSurface then use: init2 sizes it, sets its background and hands it the sorted frames, and
 * changeSurface stretches it to the display after sending PvrManager features.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pvr.PvrManager;
import com.unity3d.player.FrameAnimation;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadingUtils {
	/**
	 * Substring a file in the img subdirectory must contain to count as an animation frame in
	 * getCountDrawable.
	 */
	private final String animationPrefix = "loading_animation_";

	/**
	 * Substring that marks the background image among the LoadingRes files, both in assets and on
	 * disk.
	 */
	private final String backgroundImageName = "inside_background_img";
	/**
	 * Manifest keys read by init1 through VRDataUtils; every key except alignKey is read as an
	 * int.
	 */
	private final String widthKey ="loadingwidth";
	private final String heightKey ="loadingheight";
	private final String marqueeKey = "loadingmarquee";
	private final String bottomMarginKey = "bottommargin";
	private final String marqueeCountKey = "marqueecount";
	private final String textSizeKey = "loadingtextsize";
	private final String alignKey = "loadingalign";
	/**
	 * imageLayout, animation and textLayout stay null until executeLayout creates them.
	 */
	private RelativeLayout imageLayout = null;
	private FrameAnimation animation = null;
	LinearLayout textLayout = null;
	/**
	 * The constructor overwrites this with isUserLoading(), so it is true only for loadingType 2.
	 */
	private boolean useAssets = true;
	public static final String TAG = "LoadingUtils";
	/**
	 * These public text settings are written only by setLoadingContent, which stores all of them
	 * or none, and are read when executeLayout builds the text view.
	 */
	public int contentwidth;
	public int contentheight;
	public int textsize;
	public boolean marquee;
	public int bottommargin;
	public int marqueecount;
	public String loadingContent= "测试";
	public Context mContext =null;
	
	/**
	 * Cached at construction. loadingStatus 1 means loading is enabled; loadingType 1 or 2 picks
	 * the loading kind, and 2 is the user-defined page.
	 */
	private int loadingStatus = 0;
	private int loadingType = 0;
	/**
	 * Null, empty or "mid" centers the text, "right" right-aligns it, and any other value
	 * left-aligns it.
	 */
	String textAlign = null;

	/**
	 * defaultDir and vr9Dir hold the directory for each device kind, and loadingDir holds the one
	 * in use; setPath updates loadingDir and the field for the current device.
	 */
	private String defaultDir = "system/media/LoadingRes";
	private String loadingDir = "system/media/LoadingRes";
	private String vr9Dir = "system/media/2dloading";// For VR9 device only. 
	/**
	 * Status and type are read once here, so later changes in VRDataUtils do not affect this
	 * instance.
	 */
	public LoadingUtils(Context context){
		mContext = context;
		if (VRConfigUtils.isVR9()) {
			loadingDir = vr9Dir;
			Log.i(TAG, "VR9, 2D loading dir: " + loadingDir);
		}else{
			loadingDir = defaultDir;
			Log.i(TAG, "2D loading dir: " + loadingDir);
		}
		loadingStatus = VRDataUtils.get2DLoadingStatus();//是否开启预加载
		loadingType = VRDataUtils.getLoadingImage(mContext);
		useAssets = isUserLoading();
	}

	/**
	 * Reads width, height and scale from assets LoadingRes/config.txt and loads any asset whose
	 * name contains backgroundImageName into the animation, so executeLayout must run first. The
	 * result is the animation's own LayoutParams with the config size times scale, e.g. 400, 200
	 * and 1.5 give 600 by 300. Returns null when width or height is 0 or missing; listing and open
	 * failures propagate as IOException.
	 */
	public ViewGroup.LayoutParams calculateAssetsParams(FrameAnimation im) throws IOException {
		ViewGroup.LayoutParams params = im.getLayoutParams();
		int width = 0;
		int heigth = 0;
		float scale = 0;
		// Names come back relative to LoadingRes, so the prefix is added again when opening.
		String[] list = ((Activity)mContext).getResources().getAssets().list("LoadingRes");
		int len = list.length;
		for(int i=0;i<len;i++){
			Log.i("harlow", "LoadingRes  file name " +list[i]);
			if(list[i].equals("config.txt")){//配置文件读取
				InputStream inputStream = ((Activity)mContext).getResources().getAssets().open("LoadingRes/"+list[i]);
				try {
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf8");
					BufferedReader reader = new BufferedReader(inputStreamReader);
					String line = null;
					StringBuffer stringBuffer = new StringBuffer();
					while((line=reader.readLine()
							)!=null){
						// Lines are tested by substring in the order width, height, scale, so a
						// line containing both "width" and "height" only sets width. The value is
						// the trimmed text after the first '='. A bad number throws, ends the loop
						// through the catch, and keeps the values read so far.
						if(line.contains("width")&& line.split("=").length > 1){
							width = Integer.parseInt(line.trim().split("=")[1].trim());
						}else if(line.contains("height")&& line.split("=").length > 1){
							heigth = Integer.parseInt(line.trim().split("=")[1].trim());
						}else if(line.contains("scale")&& line.split("=").length > 1){
							scale = Float.parseFloat(line.trim().split("=")[1].trim());
						}

						stringBuffer.append(line);
					}
					reader.close();
				}catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					// The stream is closed here even when reading or parsing throws.
					inputStream.close();
				}
			} else if(list[i].contains(backgroundImageName)){//背景图片
				Log.i(TAG,"file path is "+list[i]);
				try {
					String path = "LoadingRes/"+list[i];
					InputStream inputStream = ((Activity)mContext).getResources().getAssets().open(path);
					Bitmap bitmap = VRDataUtils.getFitSampleBitmap(inputStream);
					animation.setAssetsSrc(bitmap);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// scale starts at 0, so a config with no scale line produces a 0 by 0 size.
		if(width!=0&&heigth!=0){
			params.width = (int) (width*scale);
			params.height = (int) (heigth*scale);
			Log.i(TAG, "calculateParams Text config " + params.width + "   " + params.height);
			return  params;
		}else {
			return null;
		}
	}


	/**
	 * Filesystem form of calculateAssetsParams over loadingDir. It uses the same config parsing
	 * and result rule but hands the background to the animation as an absolute path. Returns null
	 * when the directory does not exist.
	 */
	public ViewGroup.LayoutParams calculateParams(FrameAnimation im) {
		ViewGroup.LayoutParams params = im.getLayoutParams();
		int width = 0;
		int heigth = 0;
		float scale = 0;
		File file = new File(loadingDir);
		if (file.exists()) {
			for (int i = 0; i < file.listFiles().length; i++) {
				if(file.listFiles()[i].getName().equals("config.txt")){//配置文件读取
					File configFile = file.listFiles()[i];
					// try-with-resources closes the reader whether parsing succeeds or throws.
					try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
						String line = null;
						StringBuffer stringBuffer = new StringBuffer();
						while((line=reader.readLine()
								)!=null){
							if(line.contains("width")&& line.split("=").length > 1){
								width = Integer.parseInt(line.trim().split("=")[1].trim());
							}else if(line.contains("height")&& line.split("=").length > 1){
								heigth = Integer.parseInt(line.trim().split("=")[1].trim());
							}else if(line.contains("scale")&& line.split("=").length > 1){
								scale = Float.parseFloat(line.trim().split("=")[1].trim());
							}
							
							stringBuffer.append(line);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(file.listFiles()[i].getName().contains(backgroundImageName)){//背景图片
						File tmp = file.listFiles()[i];
						Log.i(TAG,"file path is "+tmp.getAbsolutePath());
						animation.setBgSrc(tmp.getAbsolutePath());
				}
			}
			if(width!=0&&heigth!=0){
				params.width = (int) (width*scale);
				params.height = (int) (heigth*scale);
				Log.i(TAG, "calculateParams Text config " + params.width + "   " + params.height);
				return  params;
			}else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Only a device where isVR9() is true, or the 2D loading cases, get the animation resized to
	 * full display size and centered. Phone-HMD mode and every other case return without changes.
	 * The cast to RelativeLayout.LayoutParams holds because executeLayout gives the animation that
	 * type.
	 */
	public void changeSurface() {
		if (VRConfigUtils.isPhoneHmdMode()) {
			Log.i(TAG,"changeSurface, phoneHmdMode, do nothing");
			return;
		}
		int width;
		int height;
		RelativeLayout.LayoutParams params = null;
		if (VRConfigUtils.isVR9()) {
			Log.i(TAG, "LogicFlow is 1, VR9 start onAttachedToWindow");
			WindowManager manager = ((Activity)mContext).getWindowManager();
			width = manager.getDefaultDisplay().getWidth();
			height = manager.getDefaultDisplay().getHeight();
			params = (RelativeLayout.LayoutParams) animation.getLayoutParams();
		} else if ((loadingStatus == 1 && loadingType == 1)||loadingType ==2){
			Log.i(TAG,"start  setting vrmode 2d and ORIENTATION 0");
			// The window title names the target in every feature string, so an empty title stops
			// the method before any feature or layout change.
			String title = ((Activity) mContext).getWindow().getAttributes().getTitle().toString();
			if(title==null || title.equals("")){
				return;
			}

			// feature 2: vr mode, 0: orientation, 1: motion track
			PvrManager.getInstance(mContext).setSystemFeatures(2, 0 + "," + title + ",loading");
			// Each feature is sent twice: once for "<title>" and once for "SurfaceView--<title>".
			// The value is "0,<target>", and feature 2 also has ",loading" appended.
			PvrManager.getInstance(mContext).setSystemFeatures(2, 0 + ",SurfaceView--" + title + ",loading");
			PvrManager.getInstance(mContext).setSystemFeatures(0, 0+","+title);
			PvrManager.getInstance(mContext).setSystemFeatures(1,0+","+title);
			PvrManager.getInstance(mContext).setSystemFeatures(0,0+",SurfaceView--"+((Activity) mContext).getWindow().getAttributes().getTitle().toString());
			PvrManager.getInstance(mContext).setSystemFeatures(1,0+",SurfaceView--"+((Activity) mContext).getWindow().getAttributes().getTitle().toString());
			Log.i(TAG," set vrmode 2d and ORIENTATION 0 end");
			WindowManager manager = ((Activity)mContext).getWindowManager();
			width = manager.getDefaultDisplay().getWidth();
			height = manager.getDefaultDisplay().getHeight();
			params = (RelativeLayout.LayoutParams) animation.getLayoutParams();
		}else{
			return;
		}
		Log.i(TAG,"width  "+width+"  "+height);
		params.height = height;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.width = width;
		animation.setLayoutParams(params);
	}

	/**
	 * Returns a match-parent RelativeLayout whose first child is a vertical LinearLayout holding
	 * the player. Its second child, imageLayout, is added later and so draws above the player. A
	 * new FrameAnimation is created on each call, replacing the previous one.
	 */
	public RelativeLayout executeLayout(UnityPlayer player) {
		RelativeLayout imageRoot = new RelativeLayout(mContext);
		ViewGroup.LayoutParams imageRootparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageRoot.setLayoutParams(imageRootparams);

		LinearLayout touch = new LinearLayout(mContext);
		ViewGroup.LayoutParams touchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		touch.setOrientation(LinearLayout.VERTICAL);
		touch.setLayoutParams(touchParams);
		touch.addView(player);
		imageRoot.addView(touch);
		imageLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams paramsChild = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageLayout.setLayoutParams(paramsChild);

		animation = new FrameAnimation(mContext);
		if(animation == null){
			Log.i(TAG,"executeLayout, animation created NULL"+animation);
		}
		RelativeLayout.LayoutParams paramsModify = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animation.setLayoutParams(paramsModify);
		imageLayout.addView(animation);

		textLayout = new LinearLayout(mContext);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setBackgroundColor(Color.TRANSPARENT);
		// Only type 2 gets a text view; for other types textLayout is still added but stays empty.
		if(loadingType == 2){//用户自定义加载页
			MarqueTextView text = new MarqueTextView(mContext);
			text.setTextSize(textsize);
			text.setSingleLine(marquee);
			// The manifest value is used as a color resource id, so it must name a color resource.
			int color = VRDataUtils.getIntManifestData(mContext, "loadingcolor");
			text.setTextColor(((Activity) mContext).getResources().getColor(color));
			text.setBackgroundColor(Color.TRANSPARENT);
			// The size comes from setLoadingContent; if no call has been accepted, both values are
			// 0.
			LinearLayout.LayoutParams paramsChild1 = new LinearLayout.LayoutParams(contentwidth, contentheight);
			text.setText(loadingContent);

			if(textAlign==null || textAlign.equals("") || textAlign.equals("mid")){
				text.setGravity(Gravity.CENTER);
			}else if(textAlign.equals("right")){
				text.setGravity(Gravity.RIGHT);
			}else {
				text.setGravity(Gravity.LEFT);
			}

			paramsChild1.gravity = Gravity.CENTER;
			// TextView scrolls a marquee only for a focused or selected view, so setSelected and
			// MarqueTextView's isFocused keep it running. marqueecount sets how many times it
			// repeats.
			if(marquee){
				text.setHorizontallyScrolling(true);
				text.setFocusable(true);
				text.setSelected(true);
				text.setFocusableInTouchMode(true);
				text.requestFocus();
				text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				text.setMarqueeRepeatLimit(marqueecount);
			}
			textLayout.addView(text,paramsChild1);}

		// The text block is anchored to the bottom, centered horizontally and lifted by
		// bottommargin pixels.
		RelativeLayout.LayoutParams childTwo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		childTwo.bottomMargin = bottommargin;
		childTwo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		childTwo.addRule(RelativeLayout.CENTER_HORIZONTAL);

		imageLayout.addView(textLayout, childTwo);
		imageRoot.addView(imageLayout);

		return imageRoot;
	}

	public FrameAnimation getAnimation() {
		return animation;
	}

	/**
	 * Decodes each file in assets LoadingRes/img in String.compareTo order, so "f10.png" comes
	 * before "f2.png" and frame numbers need equal width. A file that fails to open or decode is
	 * skipped, so the list can be shorter than the directory.
	 */
	public List<Bitmap> getCountAssetsDrawable() {
		List<Bitmap> listA = new ArrayList<Bitmap>();


		String[] fileList;
		try {
			fileList = ((Activity) mContext).getResources().getAssets().list("LoadingRes/img");
		} catch (IOException e) {
			e.printStackTrace();
			fileList = null;
		}
		// Arrays.asList is backed by fileList, so the sort reorders that array in place.
		List list = Arrays.asList(fileList);
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareNames((String) o1,(String) o2);
			}
			public int compareNames(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		for(int i=0,n=list.size();i<n;i++){
			try {
				Log.i(TAG,"getCountAssetsDrawable  file name " +(String)list.get(i));
				Bitmap bitmap = VRDataUtils.getFitSampleBitmap(((Activity)mContext).getResources().getAssets().open("LoadingRes/img/"+(String)list.get(i)));
				listA.add(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		return listA;
	}

	/**
	 * Collects absolute paths of files under dir + "/img" whose names contain animationPrefix; a
	 * missing directory gives an empty list. Every path shares the same directory, so the sort
	 * orders by file name, e.g. loading_animation_10 before loading_animation_2.
	 */
	public List<String> getCountDrawable(final String dir) {
		AnimationDrawable animaDraw = new AnimationDrawable();
		String path = dir + "/img";
		File parent = new File(path);
		List<String> listA =new ArrayList<String>();
		if (parent.exists()) {
			for (int i = 0; i < parent.listFiles().length; i++) {
				File tmp = parent.listFiles()[i];
				if(tmp.getName().contains(animationPrefix)){
					Log.i(TAG,"file path is "+tmp.getAbsolutePath());
					listA.add(tmp.getAbsolutePath());
				}
			}
		}
		Collections.sort(listA, new Comparator() {
		@Override
			public int compare(Object o1, Object o2) {
			return compareNames((String) o1,(String) o2);
		}
		public int compareNames(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		return listA;
	}
	
	public RelativeLayout getImagelayout() {
		return imageLayout;
	}

	/**
	 * Runs only for the asset-based page. loadingContent is assigned directly, so the text changes
	 * even if setLoadingContent rejects the numbers. It must run before executeLayout for the
	 * values to be used.
	 */
	public void init1(){//先获得配置信息
		if(useAssets) {
			int id = VRDataUtils.getIntManifestData(mContext, "LoadingContent");
			loadingContent = mContext.getResources().getString(id);
			Log.i(TAG, "LoadingContent  " + loadingContent);
			int contentwidth = VRDataUtils.getIntManifestData(mContext, widthKey);
			int contentheight = VRDataUtils.getIntManifestData(mContext, heightKey);
			int marquee = VRDataUtils.getIntManifestData(mContext, marqueeKey);
			// Marquee is on only when the manifest value is exactly 1.
			boolean marqueB = marquee == 1;
			int bottomMargin = VRDataUtils.getIntManifestData(mContext, bottomMarginKey);
			int marquecount = VRDataUtils.getIntManifestData(mContext, marqueeCountKey);
			int textsize = VRDataUtils.getIntManifestData(mContext, textSizeKey);
			textAlign = VRDataUtils.getStringManifestData(mContext, alignKey);
			setLoadingContent(contentwidth, contentheight, textsize, marqueB, loadingContent, bottomMargin, marquecount);
		}
		}
		/**
		 * Needs the animation from executeLayout. A non-null size is passed to setImage, then the
		 * frames are supplied as Bitmaps from assets or as file paths. The ArrayList casts hold
		 * because both helpers build ArrayList instances.
		 */
		public void init2(){
			ViewGroup.LayoutParams params = null;
			if(useAssets){
				try {
					params = calculateAssetsParams(animation);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				params = calculateParams(animation);
			}
			if (params != null) {
				Log.i(TAG, "Text config " + params.width + "   " + params.height);
				animation.setImage(params.width, params.height);
			}
			List<Bitmap> listAsset = null;
			List<String> list = null;
			if(useAssets){
				listAsset = getCountAssetsDrawable();
				animation.setmBitmapAssetsResourcePath((ArrayList<Bitmap>) listAsset);
			}else{
				list = getCountDrawable(loadingDir);
				animation.setmBitmapResourcePath((ArrayList<String>) list);
			}
	}


	/**
	 * Plain checks on the cached status and type values read by the constructor.
	 */
	public boolean isLoadingEnable(){
		return (loadingStatus ==1);
	}
	public boolean isPicoLoading(){
		return loadingType ==1 ;
	}
	public boolean isUserLoading(){
		return loadingType ==2 ;
	}
	/**
	 * 设置加载文字相关信息
	 * @param contentwidth 内容的宽度
	 * @param contentheight 内容的高度
	 * @param textsize 文字大小
	 * @param marquee 是否跑马灯
	 * @param text 加载文字
	 * @param bottommargin 底部边距
	 * @param marqueecount 跑马灯重复次数
	 * @return 0 成功, -1 参数无效
	 */
	public int setLoadingContent(int contentwidth,int contentheight,int textsize, boolean marquee,String text,int bottommargin,int marqueecount){
		// All five numbers must be strictly positive. One zero or negative value, e.g.
		// bottommargin 0, rejects the whole call with -1 and leaves every field unchanged; marquee
		// and text are not checked.
		if(contentwidth > 0 && contentheight > 0 && textsize > 0 && bottommargin > 0 &&marqueecount >0  ){
			this.contentheight = contentheight;
			this.contentwidth = contentwidth;
			this.textsize = textsize;
			this.marquee = marquee;
			this.loadingContent = text;
			this.bottommargin = bottommargin;
			this.marqueecount = marqueecount;
			return 0;
		}else{
			Log.i(TAG, "width or height or textsize or topmargin or marqueecount is less than 0 or 0");
			return -1;
		}
	}

	/**
	 * Affects later calculateParams and init2 calls on the filesystem path only. useAssets is
	 * unchanged, so asset-based loading ignores it.
	 */
	public void setPath(String _dir) {
		loadingDir = _dir;
		if (VRConfigUtils.isVR9()) {
			vr9Dir = _dir;
			Log.i(TAG, "VR9, 2D loading dir setPath: " + loadingDir);
		}else{
			defaultDir = _dir;
			Log.i(TAG, "2D loading dir setPath: " + loadingDir);
		}
	}

	  /**
	   * Inner class, so each instance is tied to its LoadingUtils. It reports focus at all times
	   * so the marquee keeps scrolling without real focus.
	   */
	  public class MarqueTextView extends TextView { 
	         public MarqueTextView(Context context) { 
	               super(context); 
	        } 
	       
	         public MarqueTextView(Context context, AttributeSet attrs) { 
	               super(context, attrs); 
	       } 
	       
	         public MarqueTextView(Context context, AttributeSet attrs, int defStyle) { 
	               super(context, attrs, defStyle); 
	       } 
	       
	        @Override 
	         public boolean isFocused() { 
	               return true; 
	       }

	    }
}
