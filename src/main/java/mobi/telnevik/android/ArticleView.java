/*
 * WebView for articles that reaches hidden WebView internals through reflection. Static
 * initialisers cache the reflective methods. The instance uses them to force a view-size/zoom
 * refresh, to register the content scheme as local, and to reset an attached layout's translation.
 * When built-in zoom controls are off, it runs its own pinch zoom through ZoomScaleListener. Each
 * reflective step swallows its exceptions, so a platform without a hook simply skips that feature.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ArticleView extends WebView {
	/**
	 * Stays null when WebView has no public getWebViewProvider. In that case sendViewSizeZoom is
	 * invoked on the view itself.
	 */
	private static Method getWebViewProviderMethod;
	/**
	 * Looked up on WebView first and then on WebViewClassic. If neither has it, the field stays
	 * null and refreshViewSizeZoom does nothing.
	 */
	private static Method sendViewSizeZoomMethod;
	
	ScaleGestureDetector scaleDetector;
	/**
	 * Kept as a fraction, where 1.f is 100 percent text size.
	 */
	float textZoom = 1.f;
	float scale = 1.f;
	
	static {		
		try {
			WebView.class.getMethod("getVisibleTitleHeight");
		} catch (NoSuchMethodException e) {
		}		
		
		try {
			sendViewSizeZoomMethod = WebView.class.getDeclaredMethod(
					"sendViewSizeZoom", boolean.class);
			sendViewSizeZoomMethod.setAccessible(true);
		} catch (NoSuchMethodException e1) {
			try {
				sendViewSizeZoomMethod = Class.forName(
						"android.webkit.WebViewClassic").getDeclaredMethod(
						"sendViewSizeZoom", boolean.class);
				sendViewSizeZoomMethod.setAccessible(true);
			} catch (Exception e2) {
			}
		}
		
		try {
			getWebViewProviderMethod = WebView.class.getMethod("getWebViewProvider");
		} catch (NoSuchMethodException e) {
			
		}
	}
	
	public void refreshViewSizeZoom() {
		if (sendViewSizeZoomMethod == null)
			return;

		try {
			if (getWebViewProviderMethod == null) {
				sendViewSizeZoomMethod.invoke(this, true);
			} else {
				// The method lives on the WebView's provider object
				sendViewSizeZoomMethod.invoke(getWebViewProviderMethod
						.invoke(this), true);
			}
		} catch (Exception e) {}
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	
	/**
	 * Stays null where LinearLayout lacks setTranslationY. Then detaching a layout leaves its
	 * offset as it was.
	 */
	private static Method setTranslationYMethod;
	private LinearLayout linearLayout = null;
	static {		
		try {
			setTranslationYMethod = LinearLayout.class.getMethod("setTranslationY", Float.TYPE);
		} catch (NoSuchMethodException e){			
		}
	}
	
	/**
	 * Passing null first resets the previously attached layout's vertical translation to 0 and
	 * then drops it. A non-null layout replaces the old one with no reset.
	 */
	public void setLinearLayout(LinearLayout m) {
		if(m == null) {
			if(linearLayout != null) {
				if(setTranslationYMethod != null) {
					try {
						setTranslationYMethod.invoke(linearLayout, 0);
					} catch (Exception e) {
					}
				}
			}
		}

		linearLayout = m;
	}
	
	/**
	 * Returns the stored scale field, which is separate from WebView's own getScale.
	 */
	public float getScale2() {
		return scale;
	}
	
	public void setTextZoom2(float zoom) {
		textZoom = zoom;
		// Settings expect a whole percentage, so 1.25f becomes 125. The cast truncates, so 1.259f
		// also gives 125.
		getSettings().setTextZoom( (int)( textZoom * 100 ) );
	}
	public  float getTextZoom()
	{
		return textZoom;
	}
	/** Registers the "content" URL scheme as local. */
	protected void registerContentScheme() {
		Object webViewClassic; 
		Class webViewClassicClass; 
		// Where getWebViewProvider exists, the provider is read as a WebViewClassic. Otherwise the
		// same field is read from WebView itself.
		try {
			Method m = WebView.class.getMethod("getWebViewProvider");
			webViewClassic = m.invoke(this);
			webViewClassicClass = Class.forName("android.webkit.WebViewClassic");								
		} catch (Exception e) {
			webViewClassic = this;
			webViewClassicClass = WebView.class;
		}
		try {
			Field webViewCoreField = webViewClassicClass.getDeclaredField(
				"mWebViewCore");
			webViewCoreField.setAccessible(true);
			Object webViewCore = webViewCoreField.get(webViewClassic);
			Class webViewCoreClass = Class.forName("android.webkit.WebViewCore");
			// Tries the one-argument native registration first. Any failure falls through to the
			// variant that also passes mNativeClass.
			try {
				Method nativeRegMethod = webViewCoreClass.getDeclaredMethod(
					"nativeRegisterURLSchemeAsLocal", String.class);
				nativeRegMethod.setAccessible(true);
				nativeRegMethod.invoke(webViewCore, "content");
			} catch (Exception e) {
				// Variant that also takes the native class handle
				Method nativeRegMethod = webViewCoreClass.getDeclaredMethod(
					"nativeRegisterURLSchemeAsLocal", int.class, String.class);
				nativeRegMethod.setAccessible(true);
				
				Field nativeField = webViewCoreClass.getDeclaredField(
						"mNativeClass");
				nativeField.setAccessible(true);
				Object nativeC = nativeField.get(webViewCore);
				
				nativeRegMethod.invoke(webViewCore, nativeC, "content");
			}
		} catch (Exception e) { 
		}
	}
	
	private void initView() {
		registerContentScheme();

		getSettings().setLoadWithOverviewMode(true);
		
		// Seeds scale from WebView's getScale at construction. After that, only setScale changes
		// it.
		scale = getScale();
		
		scaleDetector = new ScaleGestureDetector(getContext(), new ZoomScaleListener(this, this));
	}
	
	public ArticleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ArticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ArticleView(Context context) {
		super(context);
		initView();
	}
	@Override
	public int findAll(String find){
		// An IllegalArgumentException from the platform search is reported as zero matches.
		try{
			return super.findAll(find);
		}
		catch(java.lang.IllegalArgumentException e)
		{
			return 0;
		}
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/* Let's handle the pinch-to-zoom on our own if and only if the
		 * built-in zooming facility is turned off. */
		if (!getSettings().getBuiltInZoomControls()) {
			/* While a scale gesture is in progress, the event is not
			 * passed on to the WebView. */
			scaleDetector.onTouchEvent(ev);
			// Touches that end a gesture still reach the WebView, because isInProgress is checked
			// after the detector has consumed the event.
			if (scaleDetector.isInProgress())
				return true;
		}

		return super.onTouchEvent(ev);
	}
}
